/*
 * Fetches a user's profile and runs a version check for a given user id, both as posts through
 * HttpClient with results routed to IUserInfoView. A profile reply is parsed with Gson and saved
 * through DatabaseManager. When its userid matches the "userid" stored in PrefsHelper, it is also
 * copied into several preference keys. The version check reads its reply with fastjson instead and
 * branches on the numeric code.
 */
package com.brimezo.meivliao.ui.user.presenter;

import android.content.SharedPreferences;

import com.brimezo.meivliao.DatabaseManager;
import com.brimezo.meivliao.bean.response.UserResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.database.Entity.Userinfo;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.view.info.IUserInfoView;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 获取用户信息的接口
 */

public class InfoPresenter {

    IUserInfoView mView;
    private Gson gson;
    public InfoPresenter(IUserInfoView view) {
        this.mView = view;
        gson = new Gson();
    }

    /**
     * mode is optional; a null or empty value leaves it out of the request entirely.
     */
    public void getOtherPersonInfo(String userid, String mode) {

        try {
            mView.showLoadDialog();
            JSONObject params = new JSONObject();
            params.put("userid", userid);

            if (!AppUiUtils.isEmptyOrNull(mode)) {
                params.put("mode", mode);
            }

            HttpClient.getInstance().post(mView, ApiPaths.USER_GET_SET, params, new ApiCallback() {

                @Override
                protected void onSuccess(String json) {

                    UserResponse userResponse = gson.fromJson(json, UserResponse.class);

                    // A reply without userinfo is dropped silently: nothing is saved and the view
                    // gets no callback.
                    if (userResponse != null && userResponse.getUserinfo() != null) {

                        Userinfo userinfo = userResponse.getUserinfo();

                        // The record is saved for every user fetched, not only the logged-in one.
                        DatabaseManager.getInstance().saveUserinfo(userinfo);

                        if (PrefsHelper.getString("userid").equals(userinfo.getUserid())) {

                            // commit writes synchronously, so the stored values are in place
                            // before loadUserInfo runs below.
                            SharedPreferences.Editor editor = PrefsHelper.getPrefs().edit();
                            editor.putString("login_nickname", userinfo.getNickname());
                            editor.putString("login_icon", userinfo.getIcon());
                            editor.putString("money", userinfo.getMoney());
                            editor.putString("Isauth", userinfo.getIsauth());
                            editor.putString("Isvip", userinfo.getIsvip());
                            editor.putString("vipexpired", userinfo.getVipexpired());
                            editor.putString("Goddess", userinfo.getGoddess());
                            editor.putString("Goddesstatus", userinfo.getGoddesstatus());
                            editor.commit();
                        }
                        if (mView != null) {
                            mView.loadUserInfo(userResponse);
                        }
                    }
                }

                @Override
                public void onNetError() {
                    super.onNetError();
                    mView.showNetError();
                }

                @Override
                protected void onCache(String json) {

                }

                @Override
                protected void onError(String msg) {

                    mView.dismissLoadDialog();
                    mView.showError(msg);

                }

            });

        } catch (Exception e) {
            // Any exception while building params or posting ends the dialog and shows the message
            // prefixed with "失败:".
            mView.dismissLoadDialog();
            mView.showError("失败:" + e.getMessage());
        }
    }

    public void checkNewVersions(String toUserid) {

        try {
            mView.showLoadDialog();
            JSONObject params = new JSONObject();
            // The target id goes under key "touserid", unlike "userid" in the profile request.
            params.put("touserid", toUserid);


            HttpClient.getInstance().post(mView,ApiPaths.USER_UPDATE_VERSION_SET, params, new ApiCallback() {

                @Override
                protected void onSuccess(String json) {

                    // The fully qualified fastjson type avoids a clash with the imported org.json
                    // JSONObject used for the request.
                    com.alibaba.fastjson.JSONObject jsob = com.alibaba.fastjson.JSONObject.parseObject(json);
                    int code = jsob.getInteger("code");
                    String msg = jsob.getString("msg");
                    // Only code 0 counts as success; any other code shows the server's msg, e.g.
                    // code 1 with msg "x" calls showError("x").
                    if (code == 0) {
                        if (mView != null) {
                            mView.checkNewVersions();
                        }
                    } else {
                        if (mView != null) {
                            mView.showError(msg);
                        }
                    }

                }

                @Override
                public void onNetError() {
                    super.onNetError();
                    mView.showNetError();
                }

                @Override
                protected void onCache(String json) {

                }

                @Override
                protected void onError(String msg) {

                    mView.dismissLoadDialog();
                    mView.showError(msg);

                }

            });

        } catch (Exception e) {
            mView.dismissLoadDialog();
            mView.showError("失败:" + e.getMessage());
        }
    }
}
