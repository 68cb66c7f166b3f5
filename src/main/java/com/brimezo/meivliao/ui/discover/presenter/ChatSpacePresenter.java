/*
 * Fetches pages of the discover chat list, and single user profiles, over HttpClient and hands the
 * results to an IChatView. setSelectCondition stores four filters and loads a page, and
 * loadListDate reads those stored filters, so they apply to every later page until replaced. Each
 * non-empty page is merged into the shared DataCache entry DISCOVER_CHAT_LIST. getChatPersonInfo
 * passes one parsed profile to the view along with the caller's action.
 */
package com.brimezo.meivliao.ui.discover.presenter;

import android.content.Context;

import com.brimezo.meivliao.bean.response.DisChatResponse;
import com.brimezo.meivliao.bean.response.UserResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.database.Entity.Userinfo;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.discover.view.IChatView;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSpacePresenter {

    private IChatView mView;
    private String goddessType;
    private String type;
    private String ability;
    private String location;
    /**
     * This is used as a PrefsHelper key, not as a time. The constructor sets it from time, a
     * successful load stores UserSession.getExtra() under it, and the list request sends back what
     * was stored.
     */
    private String lastmodified = "";
    private Gson gson;
    private DataCache cache;

    public ChatSpacePresenter(Context context, IChatView view, String time) {
        mView = view;
        lastmodified = time;
        gson = new Gson();
        cache = DataCache.getInstance(context);
    }

    /**
     * Null or empty filters are left out of the request, so passing an empty value clears that
     * filter.
     */
    public void setSelectCondition(String goddessType, String type, String ability, String location, int page) {
        this.goddessType = goddessType;
        this.type = type;
        this.ability = ability;
        this.location = location;
        loadListDate(page);
    }

    public void loadListDate(final int index) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("limit", "20");
            // index is sent unchanged as offset text, so 20 becomes "20", and it is handed back to
            // the view with each result.
            jsonObject.put("offset", String.valueOf(index));
            if (!AppUiUtils.isEmptyOrNull(goddessType)) {
                jsonObject.put("category", goddessType);
            }
            if (!AppUiUtils.isEmptyOrNull(type)) {
                jsonObject.put("type", type);
            }
            if (!AppUiUtils.isEmptyOrNull(ability)) {
                jsonObject.put("ability", ability);
            }
            if (!AppUiUtils.isEmptyOrNull(location)) {
                jsonObject.put("location", location);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The final argument is the value saved under lastmodified by the previous successful
        // load.
        HttpClient.getInstance().post(mView, ApiPaths.USER_CHAT, jsonObject, new ApiCallback() {
            @Override
            protected void onSuccess(String response) {
                // The value is stored before parsing, so it advances even when the reply has no
                // rows or fails to parse.
                PrefsHelper.putString(lastmodified, UserSession.getInstance().getExtra());
                DisChatResponse disChatResponse = gson.fromJson(response, DisChatResponse.class);
                if (disChatResponse != null) {
                    List<DisChatResponse.ChatBean> pageList = disChatResponse.getList();
                    if (pageList != null && pageList.size() > 0) {
                        int total = 0;
                        try {
                            // Any exception here leaves total at 0, and the page is still shown.
                            total = disChatResponse.getTotal();
                        } catch (Exception e) {
                        }
                        DisChatResponse cacheResponse = null;
                        try {
                            // A missing entry, or one of another type, counts as no cache, so the
                            // page is stored on its own.
                            cacheResponse = (DisChatResponse) cache.get("DISCOVER_CHAT_LIST");
                        } catch (Exception e) {
                        }
                        // The first page starts the cached list anew; later pages are appended
                        if (cacheResponse == null || index == 0) {
                            cache.put("DISCOVER_CHAT_LIST", disChatResponse);
                        } else {
                            // For example, 20 rows cached from index 0 plus 20 new rows give a
                            // cached list of 40. The cached list must accept addAll.
                            cacheResponse.getList().addAll(disChatResponse.getList());
                            cache.put("DISCOVER_CHAT_LIST", cacheResponse);
                        }
                        // The view gets only this page, not the merged cache.
                        mView.loadListData(pageList, index, total);
                    } else {
                        // The cache is left untouched when a page is empty.
                        mView.showEmpty(index);
                    }
                } else {
                    mView.showEmpty(index);
                }
            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onCache(String datas) {
                // datas is ignored; the view is only told to show cached content.
                mView.showCache();
            }

            @Override
            public void onNetError() {
                super.onNetError();
                mView.showNetError();
            }
        }, PrefsHelper.getString(lastmodified));
    }

    /**
     * action is not sent to the server; it is only handed back with the profile to loadPersonInfo.
     */
    public void getChatPersonInfo(final String action, final String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", id);
            jsonObject.put("category", "userinfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.USER_GET_SET, jsonObject, new ApiCallback() {

            @Override
            protected void onSuccess(String response) {
                UserResponse userResponse = gson.fromJson(response, UserResponse.class);
                // A null body or a missing Userinfo ends silently, with no call to the view at
                // all.
                if (userResponse != null && userResponse.getUserinfo() != null) {
                    Userinfo userinfo = userResponse.getUserinfo();
                    mView.loadPersonInfo(action, userinfo);
                }
            }

            @Override
            protected void onError(String msg) {
                // The server's msg is replaced with a fixed message.
                mView.showError("请稍后再试试");
            }

            @Override
            protected void onCache(String datas) {

            }
        });
    }
}
