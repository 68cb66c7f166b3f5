/*
 * Loads paged topic lists for HomeTopicView: one POST per page with the page number as offset and
 * a fixed limit of "20", parsed with Gson into TopicResponse.
 */
package com.brimezo.meivliao.ui.newhome.presenter;

import com.brimezo.meivliao.bean.response.TopicResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.newhome.view.HomeTopicView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTopicPresenter {

    private HomeTopicView mView;
    private Gson gson;

    public HomeTopicPresenter(HomeTopicView mView) {
        this.mView = mView;
        this.gson = new Gson();
    }

    public void loadData(int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("offset", "" + page);
            object.put("limit", "20");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.NEWS_TOPIC, object, new ApiCallback() {
            @Override
            protected void onCache(String response) {

            }

            // A transport error and a body that parses to null both show the same no-more-data
            // message; otherwise the page number is echoed to loadData with the parsed result.
            @Override
            protected void onError(String msg) {
                mView.showError("没有更多数据了");
            }

            @Override
            protected void onSuccess(String response) {
                TopicResponse topicResponse = gson.fromJson(response, TopicResponse.class);
                if (null != topicResponse) {
                    mView.loadData(page, topicResponse);
                } else {
                    mView.showError("没有更多数据了");
                }
            }
        });
    }
}
