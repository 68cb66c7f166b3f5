/*
 * Requests a NERTC token for a user and registers or ends a channel with the server's safety
 * endpoints. The presenter keeps only a Gson instance. The token view is passed in on each call,
 * and the two channel methods have no view at all, so their outcomes reach only the log.
 */
package com.brimezo.meivliao.ui.user.presenter;

import android.util.Log;

import com.brimezo.meivliao.bean.response.NERTCTokenBean;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.view.info.NERTCTokenView;
import com.brimezo.meivliao.utils.log.Logger;
import com.google.gson.Gson;

import org.json.JSONObject;

public class NERTCTokenPresenter {

    /**
     * One Gson instance serves every getToken reply of this presenter.
     */
    private Gson gson = new Gson();

    public void getToken(final String userId, final NERTCTokenView view){
        try {
            JSONObject params = new JSONObject();
            params.put("userid", userId);

            HttpClient.getInstance().post(view, ApiPaths.USER_NERTC_TOKEN_SET, params, new ApiCallback() {

                @Override
                protected void onSuccess(String json) {
                    NERTCTokenBean bean = gson.fromJson(json, NERTCTokenBean.class);
                    // A reply that parses to null produces no callback, and the error, cache and
                    // exception paths only log under tag "getData", so the view hears only about
                    // success.
                    if(bean!=null){
                        view.onSuccess(bean);
                    }
                }
                @Override
                public void onNetError() {
                    super.onNetError();
                }

                @Override
                protected void onCache(String json) {
                    Log.e("getData", json);

                }

                @Override
                protected void onError(String msg) {
                    Log.e("getData", msg);

                }
            });
        } catch (Exception e) {
            Log.e("getData", e.toString());
        }
    }


    /**
     * 添加至安全局
     */
    public void addSecurityBureau(final String userId,final String channelName){
        // The early return needs both values empty; with only one empty, the request is still
        // sent. Both must be non-null, since isEmpty runs before the try.
        if(userId.isEmpty()&&channelName.isEmpty()){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("userid", userId);
            jsonObject.put("channelname", channelName);

            // This call passes a fixed string as the first argument where getToken passes the
            // view.
            HttpClient.getInstance().post("addSecurityBureau", ApiPaths.USER_CREATE_SAFETY_SET, jsonObject, new ApiCallback() {
                @Override
                protected void onSuccess(String s) {
                    // Success, error and cache all go to the same log tag; no result is returned
                    // to the caller.
                    Logger.getInstance().log("TAGTAGTAG",s);
                }

                @Override
                protected void onError(String s) {
                    Logger.getInstance().log("TAGTAGTAG",s);
                }

                @Override
                protected void onCache(String s) {
                    Logger.getInstance().log("TAGTAGTAG",s);
                }

                @Override
                public void onNetError() {
                    super.onNetError();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().log("TAGTAGTAG", e.toString());
        }
    }


    /**
     * 退出安全局
     */
    public void exitSecurityBureau(final String channelName){
        // channelName must be non-null; an empty name skips the request.
        if(channelName.isEmpty()){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();

            // Only the channel name is sent; no user id is needed to end the channel.
            jsonObject.put("channelname", channelName);

            HttpClient.getInstance().post("exitSecurityBureau", ApiPaths.USER_STOP_SAFETY_SET, jsonObject, new ApiCallback() {
                @Override
                protected void onSuccess(String s) {
                    Logger.getInstance().log("TAGTAGTAG",s);
                }

                @Override
                protected void onError(String s) {
                    Logger.getInstance().log("TAGTAGTAG",s);
                }

                @Override
                protected void onCache(String s) {
                    Logger.getInstance().log("TAGTAGTAG",s);
                }

                @Override
                public void onNetError() {
                    super.onNetError();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().log("TAGTAGTAG", e.toString());
        }
    }
}
