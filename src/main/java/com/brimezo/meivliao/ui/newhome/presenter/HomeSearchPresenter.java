/*
 * Builds user search requests for HomeSearchView and follows users from the results. search shapes
 * its body from the stored sex preference, then posts it through HttpClient; follow echoes the
 * list position back so the view can update that row. Cached responses are ignored in both.
 */
package com.brimezo.meivliao.ui.newhome.presenter;

import com.brimezo.meivliao.bean.response.SearchResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.newhome.view.HomeSearchView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeSearchPresenter {

    private HomeSearchView mView;
    private Gson gson;

    public HomeSearchPresenter(HomeSearchView mView) {
        this.mView = mView;
        this.gson = new Gson();
    }

    public void search(String school, String city, String age, String pid, String tid,
                        int page) {
        JSONObject object = new JSONObject();
        try {
            // The stored sex value picks which filter is sent: "1" sends the city argument under
            // richer, anything else sends school under callrate, and the unpicked filter is left
            // out.
            if (PrefsHelper.getString("sex").equals("1")) {
                object.put("richer", city);
            } else {
                object.put("callrate", school);
            }
            // Parameter names and request keys differ: pid goes out as city, age as online and tid
            // as other, so callers must pass values by argument position, not by key name.
            object.put("city", pid);
            object.put("online", age);
            object.put("other",tid);

            object.put("offset", "" + page);
            object.put("limit", "20");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.HOME_SEARCH, object, new ApiCallback() {
            @Override
            protected void onCache(String s) {

            }

            // Any transport error shows the fixed no-results message instead of the server's text.
            @Override
            protected void onError(String msg) {
                mView.showError("没有搜索结果");
            }

            @Override
            protected void onSuccess(String response) {
                SearchResponse searchResponse = gson.fromJson(response, SearchResponse.class);
                if (null != searchResponse) {
                    mView.loadSearch(searchResponse);
                }else {
                    mView.showError("没有搜索结果");
                }
            }
        });
    }

    public void follow(int position, String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("followedid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.getInstance().post(mView, ApiPaths.USER_FOLLOW_SET, object, new ApiCallback() {
            @Override
            protected void onCache(String s) {

            }

            @Override
            protected void onError(String msg) {
                mView.showError("关注失败");
            }

            @Override
            protected void onSuccess(String response) {
                mView.followSuccess(position);
            }
        });
    }

}
