/*
 * Loads paged push lists by category for HomePushView and fetches the greeting phrase list. Both
 * calls post JSON through HttpClient tagged with the view and ignore cached responses. getChatList
 * stores the raw greeting body under key_chat_chat_hi, the same key
 * HomeDynamicPresenter.getChatList writes, so whichever response arrives last decides the stored
 * value.
 */
package com.brimezo.meivliao.ui.newhome.presenter;

import com.brimezo.meivliao.bean.response.HomePushResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.newhome.view.HomePushView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePushPresenter {

    private HomePushView mView;
    private Gson gson;

    public HomePushPresenter(HomePushView mView) {
        this.mView = mView;
        this.gson = new Gson();
    }

    /**
     * The page goes out as offset with a fixed limit of "20". Transport errors are dropped because
     * onError is empty, a body Gson parses to null shows the no-more-data message, and a null body
     * triggers neither.
     */
    public void getPushList(String category, int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("category", category);
            object.put("offset", "" + page);
            object.put("limit", "20");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.getInstance().post(mView, ApiPaths.HOME_PUSH, object, new ApiCallback() {
            @Override
            protected void onCache(String s) {

            }

            @Override
            protected void onError(String msg) {

            }

            @Override
            protected void onSuccess(String response) {
                if (null != response) {
                    HomePushResponse pushResponse = gson.fromJson(response, HomePushResponse.class);
                    if (null != pushResponse) {
                        mView.loadPush(page, pushResponse);
                    } else {
                        mView.showError("没有更多数据了");
                    }
                }
            }
        });
    }

    public void getChatList() {
        HttpClient.getInstance().post(mView, ApiPaths.USER_GREET_SET, new JSONObject(), new ApiCallback() {
            @Override
            protected void onCache(String s) {

            }

            @Override
            protected void onError(String msg) {

            }

            @Override
            protected void onSuccess(String response) {
                // The body is saved before parsing, so a non-JSON body is still stored; the parse
                // failure then only prints a stack trace and loadChatList is not called.
                List<String> strings = new ArrayList<>();
                try {
                    PrefsHelper.putString("key_chat_chat_hi", response);
                    JSONObject object = new JSONObject(response);
                    Iterator<String> it = object.keys();
                    while (it.hasNext()) {
                        strings.add(object.optString(it.next()));
                    }
                    mView.loadChatList(strings);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
