/*
 * Requests one page of recommended users and reports the parsed reply, an error or a cache notice
 * to the attached IRecomPersonView through the callbacks of a single POST. The caller supplies the
 * preference key under which the UserSession extra value is saved after each success; the value
 * saved under that key is read back and sent with the next request.
 */
package com.brimezo.meivliao.ui.recommend.presenter;

import android.content.Context;

import com.brimezo.meivliao.bean.response.CardPersonResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPersonPresenter {
    private IRecomPersonView mView;
    private final Gson gson;

    public RecommendPersonPresenter(Context mContext, IRecomPersonView mView) {
        this.mView = mView;
        gson = new Gson();
    }

    /**
     * page is sent unchanged as the offset with a fixed limit of "20", so page 3 sends limit "20"
     * and offset "3". The last argument to post is the value saved under lastmodify, or "" before
     * anything has been saved.
     */
    public void loadDate(final int page, final String lastmodify) {
        JSONObject params = new JSONObject();
        try {
            params.put("limit", "20");
            params.put("offset", page+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.USER_LIST, params, new ApiCallback() {
            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onSuccess(String resultJson) {
                PrefsHelper.putString(lastmodify, UserSession.getInstance().getExtra());
                CardPersonResponse cardPersonResponse = gson.fromJson(resultJson,CardPersonResponse.class);
                mView.loadProducts(page, cardPersonResponse);
            }

            @Override
            protected void onCache(String cacheJson) {
                mView.showCache();
            }
        }, PrefsHelper.getStringOrDefault(lastmodify,""));
    }
}
