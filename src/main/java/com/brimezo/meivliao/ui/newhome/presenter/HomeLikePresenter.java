/*
 * Loads a paged list of users for a like screen filtered by an ability type, and fetches the
 * current user's own ability value. Both calls post JSON through HttpClient tagged with the
 * HomeLikeView and report back through it; getAbility also saves the value in preferences under
 * key_chat_ability.
 */
package com.brimezo.meivliao.ui.newhome.presenter;

import com.brimezo.meivliao.bean.response.HomeLikeResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.newhome.view.HomeLikeView;
import com.brimezo.meivliao.utils.log.Logger;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeLikePresenter {

    private HomeLikeView mView;
    private Gson gson;

    public HomeLikePresenter(HomeLikeView mView) {
        this.mView = mView;
        this.gson = new Gson();
    }

    /**
     * The page goes out as offset with a fixed limit of "20" and the type as ability. A transport
     * error and a body Gson turns into null both produce the same no-more-data message, so the
     * view cannot tell them apart.
     */
    public void loadData(int page, String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("offset", "" + page);
            object.put("limit", "20");
            object.put("ability", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.HOME_LIKE, object, new ApiCallback() {
            @Override
            protected void onCache(String response) {

            }

            @Override
            protected void onError(String msg) {
                mView.showError("没有更多数据了");
            }

            @Override
            protected void onSuccess(String response) {
                // The body is not null-checked before parsing; Gson returns null for a null or
                // empty body, which lands in the else branch.
                HomeLikeResponse calleResponse = gson.fromJson(response, HomeLikeResponse.class);
                if (null != calleResponse) {
                    mView.loadData(page, calleResponse);
                } else {
                    mView.showError("没有更多数据了");
                }
            }
        });
    }

    /**
     * Reads the logged-in user's id from preferences and asks the server for that user's record,
     * keeping only its ability field; errors of any kind are swallowed.
     */
    public void getAbility() {
        try {
            JSONObject object = new JSONObject();
            object.put("userid", PrefsHelper.getString("userid"));
            HttpClient.getInstance().post(mView, ApiPaths.PHOME_CHECK_INFO, object, new ApiCallback() {
                @Override
                protected void onCache(String s) {

                }

                @Override
                protected void onError(String msg) {

                }

                @Override
                protected void onSuccess(String response) {
                    try {
                        JSONObject ob = new JSONObject(response);
                        Logger.getInstance().log(" onSuccess   : " + ob.toString());
                        // optString yields an empty value when ability is absent, and that value
                        // is still stored and passed to loadAbility.
                        String ability = ob.optString("ability");
                        PrefsHelper.putString("key_chat_ability", ability);
                        mView.loadAbility(ability);
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
