/*
 * Fetches home-screen content from the USER_HOME endpoint and hands it to a GuoYuanFragmentView.
 * Both public methods post the same two-field body (change, label). initData maps the whole
 * response onto one HomeBean with Gson. updataData pulls out a single array chosen by change and
 * delivers it to the view as a typed list. The view given to the constructor receives every
 * callback and is also the first argument to each post call.
 */
package com.brimezo.meivliao.ui.guoYuan.presenter;

import android.content.Context;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.guoYuan.bean.HomeBean;
import com.brimezo.meivliao.ui.guoYuan.bean.LikeuserBean;
import com.brimezo.meivliao.ui.guoYuan.bean.RecommendBean;
import com.brimezo.meivliao.ui.guoYuan.bean.TopicBean;
import com.brimezo.meivliao.ui.guoYuan.bean.VideoBean;
import com.brimezo.meivliao.ui.guoYuan.view.GuoYuanFragmentView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FileName: GuoYuanPresent
 */
public class GuoYuanPresent {

    private GuoYuanFragmentView mView;
    private Context mContext;

    public GuoYuanPresent(GuoYuanFragmentView view, Context context) {
        mView = view;
        mContext = context;
    }

    /**
     * Sends contentURI under the key change and params under label. A JSONException while building
     * the body is only printed, so the request still goes out with whatever keys were set.
     */
    public void initData(final String contentURI, final String params) {
        JSONObject json = new JSONObject();
        try {
            json.put("change", contentURI);
            json.put("label", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.USER_HOME, json, new ApiCallback() {
            @Override
            protected void onError(String error) {
                mView.netError();
            }

            @Override
            protected void onSuccess(String result) {
                // Gson maps the whole response body onto HomeBean by field name, and the view
                // receives the result with no null check.
                HomeBean response = new Gson().fromJson(result, HomeBean.class);
                mView.initData(response);
            }

            // Runs the base handler first, then lets the view show its network-error state, which
            // is separate from the netError call used by onError.
            @Override
            public void onNetError() {
                super.onNetError();
                mView.showNetError();
            }

            @Override
            protected void onCache(String result) {

            }
        });
    }

    /**
     * change must be one of the four case labels below for the view to be called, and it must not
     * be null, because a switch on a null String throws. It is final so the callback can read it.
     */
    public void updataData(final String change, String label) {
        JSONObject json = new JSONObject();
        try {
            json.put("change", change);
            json.put("label", label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.USER_HOME, json, new ApiCallback() {
            @Override
            protected void onError(String error) {
                mView.netError();
            }

            @Override
            protected void onSuccess(String result) {

                // The response is parsed once with fastjson here for the video, youlike and
                // recommend cases; the topic case parses the raw string again with org.json.
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
                // Any other change value matches no case, and the view is not called.
                switch (change) {
                    case "video":
                        // Re-serializes the Video array and parses it again so fastjson can bind
                        // each element to VideoBean. The youlike and recommend cases use the same
                        // round trip with their own keys.
                        List<VideoBean> videoBeans = com.alibaba.fastjson.JSONObject.parseArray(com.alibaba.fastjson.JSONObject.toJSONString(jsonObject.getJSONArray("Video")), VideoBean.class);
                        mView.updataData(change, videoBeans);
                        break;
                    case "youlike":
                        List<LikeuserBean> likeuserBeans = com.alibaba.fastjson.JSONObject.parseArray(com.alibaba.fastjson.JSONObject.toJSONString(jsonObject.getJSONArray("Likeuser")), LikeuserBean.class);
                        mView.updataData(change, likeuserBeans);
                        break;
                    case "topic":
                        List<TopicBean> topicBeans = new ArrayList<>();
                        // Topic entries are built by hand, each of the six keys read with
                        // getString, which throws if a key is absent.
                        try {
                            JSONObject jsonObject1 = new JSONObject(result);
                            JSONArray jsonArray = jsonObject1.getJSONArray("Topic");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String Id = object.getString("Id");
                                String Title = object.getString("Title");
                                String Icon = object.getString("Icon");
                                String Dispaly = object.getString("Dispaly");
                                String Desc = object.getString("Desc");
                                String Join = object.getString("Join");
                                TopicBean topicBean = new TopicBean(Id, Title, Icon, Dispaly, Desc, Join);
                                topicBeans.add(topicBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mView.updataData(change, topicBeans);
                        break;
                    case "recommend":
                        List<RecommendBean> data = com.alibaba.fastjson.JSONObject.parseArray(com.alibaba.fastjson.JSONObject.toJSONString(jsonObject.getJSONArray("Recommend")), RecommendBean.class);
                        mView.updataData(change, data);
                        break;
                }
            }

            @Override
            protected void onCache(String result) {

            }
        });
    }

}
