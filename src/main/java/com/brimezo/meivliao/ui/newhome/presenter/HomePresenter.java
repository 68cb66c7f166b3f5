/*
 * Fetches two pieces of home-screen state for HomeView: a status and count for a given category,
 * and the raw friend-completion response. Each method posts JSON through HttpClient tagged with
 * the view, sends transport errors to showError, and ignores cached responses.
 */
package com.brimezo.meivliao.ui.newhome.presenter;

import com.brimezo.meivliao.bean.HomeCountBean;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.newhome.view.HomeView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter {

    private HomeView mView;
    private Gson gson;

    public HomePresenter(HomeView mView) {
        this.mView = mView;
        this.gson = new Gson();
    }

    /**
     * Posts the category as the only field; status and count are read from the response through
     * HomeCountBean.
     */
    public void getCallCount(String category) {
        JSONObject object = new JSONObject();
        try {
            object.put("category", category);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.HOME_COUNT_GAME_INFO, object, new ApiCallback() {
            @Override
            protected void onCache(String s) {

            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onSuccess(String response) {
                // Gson gives null for an empty body, in which case there is nothing to load; the
                // category is echoed so the view knows which counter to update.
                HomeCountBean bean = gson.fromJson(response, HomeCountBean.class);
                if (bean == null) {
                    return;
                }
                mView.loadCount(category, bean.getStatus(), bean.getCount());
            }
        });
    }

    /**
     * Posts an empty body and passes the raw response string to loadFriendStatus unparsed, leaving
     * its reading to the view; a null body is skipped.
     */
    public void getFriendStatus() {
        HttpClient.getInstance().post(mView, ApiPaths.HOME_FRIEND_COMPLETE_INFO, new JSONObject(), new ApiCallback() {
            @Override
            protected void onCache(String response) {

            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onSuccess(String response) {
                if (null != response) {
                    mView.loadFriendStatus(response);
                }
            }
        });
    }


}
