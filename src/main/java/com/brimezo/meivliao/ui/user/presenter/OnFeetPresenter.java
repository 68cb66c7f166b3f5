/*
 * Fetches one page of the user's footprint list and keeps a merged copy of every page loaded so
 * far in DataCache under FEET_LIST. loadDate builds the JSON body and posts it with a
 * modified-since value read from preferences. The callback hands each non-empty page to the view
 * before updating the cache. Empty or unparsable replies and network errors all end in showError,
 * and a cache hit ends in showCache.
 */
package com.brimezo.meivliao.ui.user.presenter;

import android.content.Context;

import com.brimezo.meivliao.bean.response.FeetResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.CacheKeys;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.bean.FeetBean;
import com.brimezo.meivliao.ui.user.view.IFeetView;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnFeetPresenter {
    private Gson gson;
    private DataCache cache;
    private IFeetView mView;
    /**
     * Holds a preferences key, not a timestamp: the value stored under this key is what loadDate
     * sends as the modified-since value, with an empty string when nothing is stored.
     */
    private String lastmodified = "";
    public OnFeetPresenter(Context mContext, IFeetView mView,String lastmodified){
        this.mView = mView;
        this.lastmodified = lastmodified;
        this.gson = new Gson();
        this.cache = DataCache.getInstance(mContext);
    }


    public void loadDate(final int page, String visitedId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("limit", "20");
            // The page index itself is sent as offset, next to a fixed limit of 20.
            jsonObject.put("offset", String.valueOf(page));
            // visitedid is left out of the body when the id is null or empty.
            if (!AppUiUtils.isEmptyOrNull(visitedId)) {
                jsonObject.put("visitedid", visitedId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().postWithModifiedSince(mView, ApiPaths.USER_FOOTPRINT, jsonObject, new ApiCallback() {
            @Override
            protected void onError(String message) {
                mView.showError(message);
            }

            @Override
            protected void onSuccess(String message) {
                PrefsHelper.getStringOrDefault(lastmodified, UserSession.getInstance().getExtra());
                FeetResponse response = gson.fromJson(message, FeetResponse.class);
                if (response != null) {
                    List<FeetBean> list = response.getList();
                    if (list != null && list.size() > 0) {
                        mView.loadListData(page, response);
                        // Page 0 replaces the cached list and later pages are appended to it.
                        // After page 0 with 20 items and page 1 with 15 items, the cached response
                        // holds 35.
                        if (page == 0) {
                            cache.put(CacheKeys.FEET_LIST, response);
                        } else {
                            FeetResponse temp = null;
                            try{
                                temp = (FeetResponse) cache.get(CacheKeys.FEET_LIST);
                            }catch (Exception e){

                            }
                            if (temp != null) {
                                // Appends into the list object that was read from the cache, then
                                // stores that object again.
                                temp.getList().addAll(response.getList());
                                cache.put(CacheKeys.FEET_LIST, temp);
                            } else {
                                cache.put(CacheKeys.FEET_LIST, response);
                            }
                        }
                    } else {
                        // An empty page is neither rendered nor cached, so the view only sees an
                        // error with an empty message.
                        mView.showError("");
                    }
                } else {
                    mView.showError("");
                }
            }

            @Override
            protected void onCache(String res) {
                mView.showCache();
            }
        }, PrefsHelper.getStringOrDefault(lastmodified,""));
    }


}
