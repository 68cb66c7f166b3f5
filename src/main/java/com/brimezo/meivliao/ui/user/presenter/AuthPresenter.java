/*
 * Drives the authentication screen. It requests a verification code for a phone number, and it
 * turns a chosen image into a compressed JPEG and uploads it, either alone or with phone, code and
 * device fields. Each request goes through the shared HttpClient with the view as its first
 * argument, and results come back through AuthView callbacks. A successful upload writes "Isauth"
 * = "2" into PrefsHelper, the same key InfoPresenter later overwrites from the server.
 */
package com.brimezo.meivliao.ui.user.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.view.info.AuthView;
import com.brimezo.meivliao.utils.CryptoUtils;
import com.brimezo.meivliao.utils.PhotoStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证
 */

public class AuthPresenter {

    private AuthView mView;
    private Context mContext;

    public AuthPresenter(Context context, AuthView view) {
        this.mContext = context;
        this.mView = view;
    }

    public void getCheckNum(String user, String udid) {
        // The phone number is stored in UserSession before sending, so it is kept even if the
        // request fails.
        UserSession.getInstance().setLoginPhone(user);

        String Url = ApiPaths.USER_BIND_CODE_INFO;
        // The signature joins the user string, a fixed string and the stored "login_cudtime"
        // value, then takes the MD5 hex of the result.
        String sign = user + "$#$66ff" + PrefsHelper.getString("login_cudtime");
        String sig = CryptoUtils.md5Hex(sign);
        JSONObject params = new JSONObject();
        try {
            params.put("user", user);
            params.put("udid", udid);
            params.put("sig", sig);
        } catch (JSONException e) {
            mView.showError(e.getMessage());
        }
        HttpClient.getInstance().post(mView, Url, params, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                mView.showCode();
            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onCache(String result) {

            }
        });
    }

    /**
     * Reads the image from the content URI string, writes it at JPEG quality 68 to
     * bg_image/<current millis>.jpg under the storage root, then uploads that file's path under
     * key "auth".
     */
    public void sendImage(final String realImagePath) {
        mView.showLoading();
        Bitmap bitmap;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.parse(realImagePath));
            // 压缩图片
            String storageRoot = PhotoStorage.getStorageRoot();
            File bgPathRoot = new File(storageRoot + "/bg_image/");
            // mkdirs creates any missing parent folders; its result is not checked, so a failure
            // shows up as an exception from FileOutputStream.
            if (!bgPathRoot.exists()) {
                bgPathRoot.mkdirs();
            }
            // The name comes from the clock, so two saves in the same millisecond write to the
            // same file.
            String fileName =  System.currentTimeMillis() + ".jpg";
            File file = new File(bgPathRoot, fileName);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 68, out);
            out.flush();
            out.close();
            Map<String, String> surfixVals = new HashMap<>();
            surfixVals.put("auth", file.getAbsolutePath());
            HttpClient.getInstance().upload(mView, ApiPaths.USER_UPDATE_SET, surfixVals, "auth", new ApiCallback() {

                @Override
                protected void onSuccess(String result) {
                    mView.dismissLoading();
                    PrefsHelper.putString("Isauth", "2");
                    mView.showSuccess();
                }

                @Override
                protected void onError(String msg) {
                    mView.dismissLoading();
                    mView.showError("认证失败,请重新认证");
                }

                @Override
                protected void onCache(String result) {

                }
            });
        } catch (Exception e) {
            // Any failure while decoding, writing or starting the upload ends loading and shows
            // the same generic message as a server error.
            mView.dismissLoading();
            mView.showError("认证失败,请重新认证");
        }
    }

    /**
     * 手机加上传图片
     */
    public void sendPhoneAndImage(final String udid, final String openid,final String mobile,final String code,final String realImagePath) {
        // Uses the same image handling as sendImage, but the file step has its own catch that
        // returns early, so no upload starts without a written file and file is definitely
        // assigned below.
        mView.showLoading();
        Bitmap bitmap;
        File file;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.parse(realImagePath));
            // 压缩图片
            String storageRoot = PhotoStorage.getStorageRoot();
            File bgPathRoot = new File(storageRoot + "/bg_image/");
            if (!bgPathRoot.exists()) {
                bgPathRoot.mkdirs();
            }
            String fileName =  System.currentTimeMillis() + ".jpg";
            file = new File(bgPathRoot, fileName);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 68, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            mView.dismissLoading();
            mView.showError("认证失败,请重新认证");
            return;
        }
        // All four text fields and the file path travel in one map; "auth" is also passed on its
        // own to upload.
        Map<String, String> surfixVals = new HashMap<>();
        surfixVals.put("udid", udid);
        surfixVals.put("openid", openid);
        surfixVals.put("mobile", mobile);
        surfixVals.put("code", code);
        surfixVals.put("auth", file.getAbsolutePath());
        String Url = ApiPaths.USER_BINDING_SET;
        HttpClient.getInstance().upload(mView, Url, surfixVals, "auth", new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                mView.dismissLoading();
                PrefsHelper.putString("Isauth", "2");
                mView.showSuccess();
            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
                mView.dismissLoading();
            }

            @Override
            protected void onCache(String result) {

            }
        });
    }
}
