/*
 * Loads the topic list page by page. loadDate posts the offset and a fixed limit of 10 through
 * HttpClient, then passes the parsed rows, empty results or errors to an ITopicView. Non-empty
 * pages are also kept in DataCache under one key. A UserSession value saved in PrefsHelper under
 * the caller-supplied lastmodified key is sent with the next request.
 */
package com.brimezo.meivliao.ui.discover.presenter;

import android.content.Context;

import com.brimezo.meivliao.bean.response.TopicResponse;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.discover.bean.TopicInfo;
import com.brimezo.meivliao.ui.discover.view.ITopicView;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicPresenter {

    private ITopicView mView;
    /**
     * Preference key under which the value from UserSession.getExtra() is stored after each
     * success and read back as the last argument of the next post.
     */
    private String lastmodified = "";
    private DataCache cache;
    private Gson gson;

    public TopicPresenter(Context context, ITopicView mView, String lastmodified) {
        this.mView = mView;
        this.lastmodified = lastmodified;
        cache = DataCache.getInstance(context);
        gson = new Gson();
    }

    public void loadDate(final int page) {
        JSONObject object = new JSONObject();
        try{
            // Offset is put as a number here, while limit is a string; a JSONException is only
            // printed and the post still goes out.
            object.put("offset", page);
            object.put("limit", "10");
        }catch(JSONException e){
            e.printStackTrace();
        }
        HttpClient.getInstance().postWithModifiedSince(mView, ApiPaths.NEWS_TOPIC, object, new ApiCallback() {
            @Override
            protected void onError(String errorMsg) {
                mView.showError(errorMsg);
            }

            @Override
            protected void onSuccess(String data) {
                // Saved before parsing, so it is stored even for an empty result.
                PrefsHelper.putString(lastmodified,
                        UserSession.getInstance().getExtra());
                TopicResponse response = gson.fromJson(data, TopicResponse.class);
                if(response != null){
                    List<TopicInfo> list = response.getList();
                    if(list != null && list.size() > 0){
                        int total = 0;
                        TopicResponse temp = null;
                        // A throwing getTotal leaves total at 0, and a failed cache read or cast
                        // leaves temp null so the response replaces the cache.
                        try{total = response.getTotal();}catch (Exception e){}
                        try{ temp = (TopicResponse) cache.get("DISCOVER_TOPIC_LIST");
                        }catch (Exception e){}
                        // New rows of a later page are appended to the cached response; page 0
                        // replaces it.
                        if(temp != null && page != 0){
                            temp.getList().addAll(response.getList());
                            cache.put("DISCOVER_TOPIC_LIST", temp);
                        }else {
                            cache.put("DISCOVER_TOPIC_LIST", response);
                        }
                        // Only this page's rows go to the view; the cache holds the accumulated
                        // list.
                        mView.loadListData(list, page, total);
                    }else {
                        mView.showEmpty(page);
                    }
                }else {
                    // A null parsed response is shown as an empty page.
                    mView.showEmpty(page);
                }
            }

            @Override
            protected void onCache(String data) {
                // Only signals the view; the cached data string is not used.
                mView.showCache();
            }
        }, PrefsHelper.getString(lastmodified));
    }

}
