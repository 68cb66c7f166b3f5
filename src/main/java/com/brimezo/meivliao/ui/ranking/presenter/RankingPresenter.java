/*
 * Builds the request for one page of the ranking list, posts it through HttpClient, and turns the
 * outcome into calls on an IrankingView. On success the response body is parsed by Gson into a
 * RankingListBean and passed back with the page number that was asked for. A preferences entry
 * named by the caller's lastmodify key holds a modified-since value. The stored value is sent with
 * the request and replaced from UserSession after each success. Error, cache and network-failure
 * outcomes only notify the view.
 */
package com.brimezo.meivliao.ui.ranking.presenter;

import android.content.Context;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.ranking.bean.RankingListBean;
import com.brimezo.meivliao.ui.ranking.view.IrankingView;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingPresenter {

    /**
     * Overwritten on every asyncGetList call and used only while that call builds its parameters.
     */
    private String category;
    private String period;
    private IrankingView mView;
    private Gson gson;
    public RankingPresenter(Context context, IrankingView mView) {
        this.mView = mView;
        gson=new Gson();
    }

    /**
     * The page number goes out unchanged as offset (page 3 sends offset "3") next to a fixed limit
     * of "20"; lastmodify is a preferences key, not a timestamp.
     */
    public void asyncGetList(String period,String category,final int page,String lastmodify){
        this.category=category;
        this.period=period;
        JSONObject params=new JSONObject();
        try {
            params.put("limit","20");
            params.put("offset",""+page);
            // Category and period are sent together or not at all: if either is empty or null,
            // both are left out.
            if((!AppUiUtils.isEmptyOrNull(this.period))&&(!AppUiUtils.isEmptyOrNull(this.category))) {
                params.put("category",this.category);
                params.put("period",this.period);
            }

        } catch (JSONException e) {
            // The failure is only printed, and the request still goes out with whatever keys were
            // added before it.
            e.printStackTrace();
        }
        HttpClient.getInstance().postWithModifiedSince(mView, ApiPaths.USER_TOP,params,new ApiCallback() {
            @Override
            protected void onError(String message) {
            mView.showError(message);
            }

            @Override
            protected void onSuccess(String cache) {
                // Stored before parsing, so the modified-since value is updated even if the body
                // then fails to parse.
                PrefsHelper.putString(lastmodify, UserSession.getInstance().getExtra());
                // If the body is not valid JSON for this shape, Gson throws here on the callback's
                // thread, and loadListData is not called.
                RankingListBean listBean = gson.fromJson(cache, RankingListBean.class);
                mView.loadListData(page,listBean);
            }

            @Override
            protected void onCache(String cache) {
                // The cached body is not parsed here; the view is only told that a cache hit
                // happened.
                mView.showCache();
            }

            @Override
            public void onNetError() {
                // Keeps the base callback's network-error handling before notifying the view.
                super.onNetError();
                mView.showNetError();
            }
        }, PrefsHelper.getStringOrDefault(lastmodify, ""));
    }
}
