/*
 * Fetches the user's label choices and submits chosen labels to find a match, reporting each
 * result back to the RadomLabelView passed in at construction. getLabel posts an empty JSON body
 * to the label endpoint, unpacks the reply's "preference" and "hobby" objects into two string maps
 * and hands both to loadLabel. putLabel posts the two chosen values under the same keys to the
 * match endpoint and turns the reply into a FindMatchResponse with the shared Gson instance. Every
 * error that HttpClient reports goes to showError.
 */
package com.brimezo.meivliao.ui.newhome.presenter;

import com.brimezo.meivliao.bean.response.FindMatchResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.newhome.view.RadomLabelView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RadomLabelPresenter {

    private Gson gson;
    private RadomLabelView mView;

    public RadomLabelPresenter(RadomLabelView view) {
        this.mView = view;
        this.gson = new Gson();
    }

    public void find() {

    }

    public void getLabel() {
        JSONObject jsonObject = new JSONObject();

        HttpClient.getInstance().post(mView, ApiPaths.HOME_FRIEND_LABEL_INFO, jsonObject, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                // The first map collects the preference entries and the second the hobby entries,
                // each keyed by the nested JSON object's own keys.
                Map<String, String> param_1 = new HashMap<>();
                Map<String, String> param_2 = new HashMap<>();

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);

                    // Both fields are read with optString, so a missing field gives an empty
                    // string; new JSONObject on that throws, the catch ends parsing there, and
                    // loadLabel still runs with whatever entries were already copied.
                    String preference = jsonObject.optString("preference");
                    String hobby = jsonObject.optString("hobby");

                    JSONObject json1 = new JSONObject(preference);
                    Iterator<String> it = json1.keys();
                    while (it.hasNext()) {
                        String key_1 = it.next();
                        String value_1 = json1.getString(key_1);
                        param_1.put(key_1, value_1);
                    }

                    JSONObject json2 = new JSONObject(hobby);
                    Iterator<String> it2 = json2.keys();
                    while (it2.hasNext()) {
                        String key = it2.next();
                        String value = json2.getString(key);
                        param_2.put(key, value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mView.loadLabel(param_1, param_2);
            }

            @Override
            protected void onError(String errorMsg) {
                mView.showError(errorMsg);
            }

            @Override
            protected void onCache(String cacheResult) {

            }
        });
    }

    public void putLabel(String param_pre, String param_hobby) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("preference", param_pre);
            jsonObject.put("hobby", param_hobby);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.getInstance().post(mView, ApiPaths.HOME_FRIEND_MATCH_INFO, jsonObject, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                // A null body counts as no match and goes to showError with a fixed message
                // instead of reaching loadFindMatch.
                if (null != result) {
                    FindMatchResponse findMatchResponse = gson.fromJson(result, FindMatchResponse.class);
                    mView.loadFindMatch(findMatchResponse);
                } else {
                    mView.showError("暂未匹配到合适人选");
                }
            }

            @Override
            protected void onError(String errorMsg) {
                mView.showError(errorMsg);
            }

            @Override
            protected void onCache(String cacheResult) {

            }
        });
    }
}
