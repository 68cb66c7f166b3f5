/*
 * Runs the login screen's account flows: requesting a verification code, password login,
 * third-party openid login, registration and password reset. Each public method builds a request
 * body, sends it through HttpClient with an ApiCallback, and reports back to ILoginView.
 * Registration and openid login both end by calling login(). On success, login() clears
 * PrefsHelper, stores the response through saveInfo, fetches gift wall data and logs into the IM
 * service through loginYunXin, which then starts the video-call login and calls showSuccess. The
 * "login_cudtime" preference is shared state: getCheckNum writes it and regist reads it back to
 * rebuild its signature.
 */
package com.brimezo.meivliao.ui.login.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.DatabaseManager;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.Icon;
import com.brimezo.meivliao.bean.response.LoginResponse;
import com.brimezo.meivliao.bean.response.LoginSystemBean;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.discover.bean.ViewurlInfo;
import com.brimezo.meivliao.ui.login.view.ILoginView;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.CryptoUtils;
import com.brimezo.meivliao.utils.DateUtils;
import com.google.gson.Gson;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.yunxin.nertc.nertcvideocall.model.NERTCVideoCall;
import com.netease.yunxin.nertc.nertcvideocall.model.UIService;
import com.netease.yunxin.nertc.nertcvideocall.model.VideoCallOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter {
    private ILoginView mView;
    /**
     * Only the login callback uses this, to turn the raw response string into a LoginResponse.
     */
    private Gson gson;
    /**
     * Kept so the video-call setup inside loginYunXin's nested callback has a Context to pass to
     * setupAppKey.
     */
    private Context context;

    public LoginPresenter(Context context, ILoginView mView) {
        this.mView = mView;
        this.context = context;
        gson = new Gson();
    }

    /**
     * type selects the endpoint: 0 is register, 1 is find-password, 2 is bind, and any other value
     * falls back to the register endpoint. The body's sig is the MD5 of phone + "$#$" + key +
     * timestamp, so for phone P, key K and timestamp T the hashed string is "P$#$KT".
     */
    public void getCheckNum(int type,String phone,String udid){
        UserSession.getInstance().setLoginPhone(phone);
        String cudtime = DateUtils.getCompactTimestamp();
        // The timestamp is persisted because regist rebuilds its signature from this stored value.
        // login, openidLogin and findNewPsw also overwrite the key, so if one of them runs between
        // getCheckNum and regist, regist signs with their timestamp instead.
        PrefsHelper.putString("login_cudtime",cudtime);
        String key = "YOUR_CODE_SIG_KEY";
        String sigmid = phone+"$#$"+key+cudtime;
        String url = "";
        switch (type){
            case 0:
                url = ApiPaths.USER_REG_CODE_INFO;
                break;
            case 1:
                url = ApiPaths.USER_FIND_CODE_INFO;
                break;
            case 2:
                url = ApiPaths.USER_BIND_CODE_INFO;
                break;
            default:
                url = ApiPaths.USER_REG_CODE_INFO;
                break;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user",phone);
            jsonObject.put("udid",udid);
            jsonObject.put("sig", CryptoUtils.md5Hex(sigmid));
        } catch (JSONException e) {
            // A failed put only shows an error. The request below is still sent with whatever
            // fields were added before the exception.
            mView.showError(e.getMessage());
        }
        HttpClient.getInstance().post(mView, url, jsonObject, new ApiCallback() {
            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onSuccess(String data) {
                // The response body is ignored; a successful send only tells the view to show the
                // code-entry state.
                mView.showCode();
            }

            @Override
            protected void onCache(String json) {

            }
        });
    }

    /**
     * On IM success this stores the SDK-returned token, saves account and token, applies
     * notification settings and starts the video-call login. Failure or exception shows "im
     * error:" with the code or message and dismisses loading, so the view is never told of
     * success.
     */
    public void loginYunXin(LoginInfo loginInfo){
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // saveInfo already wrote im_token from the server response; this overwrites it
                // with the token the SDK returns.
                PrefsHelper.putString("im_token", param.getToken());
                saveLoginInfo(param.getAccount(), param.getToken());
                // 初始化消息提醒
                DemoCache.setAccount(param.getAccount());
                initNotificationConfig();

                // The video-call login reuses the IM account and token that just succeeded. Its
                // own failure and exception callbacks are empty, so a video-call failure is not
                // reported to the view.
                NERTCVideoCall.sharedInstance().login(param.getAccount(), param.getToken(), new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // setupAppKey runs only after the video-call login succeeds. One-to-one
                        // audio and video both open AVChatActivity, group video returns null, both
                        // notification icons use the same drawable, and the contact selector does
                        // nothing.
                        NERTCVideoCall.sharedInstance().setupAppKey(context,"YOUR_NERTC_APP_KEY",
                                new VideoCallOptions(null,
                                        new UIService() {
                                            @Override
                                            public Class getOneToOneAudioChat() {
                                                return AVChatActivity.class;
                                            }

                                            @Override
                                            public Class getOneToOneVideoChat() {
                                                return AVChatActivity.class;
                                            }

                                            @Override
                                            public Class getGroupVideoChat() {
                                                return null;
                                            }

                                            @Override
                                            public int getNotificationIcon() {
                                                return R.drawable.jpush_notification_icon;
                                            }

                                            @Override
                                            public int getNotificationSmallIcon() {
                                                return R.drawable.jpush_notification_icon;
                                            }

                                            @Override
                                            public void startContactSelector(Context context, String fromAccount, List<String> selected, int requestCode) {

                                            }
                                        },
                                        null));
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
                // This runs as soon as the video-call login is started, without waiting for its
                // callback, so the view sees success even if that login later fails.
                mView.showSuccess();
            }

            @Override
            public void onFailed(int code) {
                mView.showError("im error:"+code);
                // Loading is dismissed only on these failure paths; on success the view handles
                // its own loading state after showSuccess.
                mView.dismissLoading();
            }

            @Override
            public void onException(Throwable exception) {
                mView.showError("im error:"+exception.getMessage());
                mView.dismissLoading();
            }

        });
    }

    private void saveLoginInfo(final String account, final String token) {
        // Writes to the demo layer's Preferences store, which is separate from the PrefsHelper
        // keys used elsewhere in this class.
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    private static void initNotificationConfig() {
        // Notifications are switched on or off from the saved user toggle before the status-bar
        // configuration is applied.
        NIMClient.toggleNotification(com.netease.nim.demo.config.preference.UserPreferences.getNotificationToggle());
        StatusBarNotificationConfig statusBarNotificationConfig = com.netease.nim.demo.config.preference.UserPreferences.getStatusConfig();
        // When no status-bar configuration has been saved yet, the DemoCache default is used and
        // persisted, so later calls read it from UserPreferences.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            com.netease.nim.demo.config.preference.UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * 账号登录
     * @param account
     * @param psw
     * @param openid
     */
    public void login(String account,String psw,String openid){
        // Overwrites the shared timestamp that regist reads, even though this request does not
        // sign anything with it.
        PrefsHelper.putString("login_cudtime",DateUtils.getCompactTimestamp());
        JSONObject jsonObject = new JSONObject();
        try{
            // user and upwd are sent only when both are non-empty, and openid only when it is
            // non-empty. openidLogin calls login("", "", openid), so only openid is sent; regist
            // calls login(phone, psw, ""), so only credentials are sent. If all three are empty,
            // an empty JSON object is still posted.
            if (!AppUiUtils.isEmptyOrNull(account)&&!AppUiUtils.isEmptyOrNull(psw)){
                UserSession.getInstance().setLoginPhone(account);
                String passord = CryptoUtils.encodeBase64(psw.getBytes());
                // The encoded password is stored before the server answers. On success it is
                // erased again by the PrefsHelper.clear() in the callback below.
                PrefsHelper.putString("login_password",passord);
                jsonObject.put("user",account);
                jsonObject.put("upwd",passord);
            }
            if (!AppUiUtils.isEmptyOrNull(openid)){
                jsonObject.put("openid",openid);
            }
        }catch (JSONException je){
            // Only an error is shown here; execution continues and the request is still posted.
            mView.showError("请重新输入");
        }
        HttpClient.getInstance().post(mView, ApiPaths.USER_LOGIN_INFO, jsonObject, new ApiCallback() {
            @Override
            protected void onError(String msg) {
                mView.showError(msg);
                mView.dismissLoading();
            }

            @Override
            protected void onSuccess(String response) {
                // clear() wipes every PrefsHelper key before parsing, including login_password,
                // login_openid and login_cudtime written earlier in this flow. saveInfo then
                // writes the new session keys.
                PrefsHelper.clear();
                LoginResponse loginResponse = gson.fromJson(response,LoginResponse.class);
                // A null parse result returns early, before any preferences, gift wall or IM login
                // work is done.
                if (loginResponse==null){
                    mView.showError("请重新登录");
                    return;
                }
                // Preferences are written first. The gift wall request runs on its own, and the IM
                // login uses accid and imToken from this same response.
                saveInfo(loginResponse);
                getGiftWall();
                LoginInfo loginInfo = new LoginInfo(loginResponse.getAccid(),loginResponse.getImToken());
                loginYunXin(loginInfo);
            }

            @Override
            protected void onCache(String json) {

            }
        });
    }

    /**
     * 第三方登录
     * @param udid
     * @param openid
     * @param oidtype
     * @param sex
     * @param nickName
     */
    public void openidLogin(String udid, final String openid, String oidtype, String sex, String nickName){
        // Location comes from stored preferences with defaults, and lnglat joins longitude and
        // latitude with "$". With nothing stored it is "0$0"; with longitude 116.4 and latitude
        // 39.9 it is "116.4$39.9".
        String city = PrefsHelper.getStringOrDefault("locationcity","");
        String longitude = PrefsHelper.getStringOrDefault("longitude","0");
        String latitude = PrefsHelper.getStringOrDefault("latitude","0");
        String lnglat = longitude + "$" + latitude;
        PrefsHelper.putString("login_cudtime",DateUtils.getCompactTimestamp());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("udid",udid);
            jsonObject.put("openid",openid);
            jsonObject.put("openidtype",oidtype);
            jsonObject.put("gender",sex);
            jsonObject.put("location",city);
            jsonObject.put("lnglat",lnglat);
            jsonObject.put("nickname",nickName);
            // stvalue is added only when BApplication.restoreParams is non-empty; otherwise the
            // key is left out.
            if (!TextUtils.isEmpty(BApplication.restoreParams)){
                jsonObject.put("stvalue",BApplication.restoreParams);
            }
        } catch (JSONException e) {
            // As in login, the error is shown but the request below is still posted.
            mView.showError("授权错误");
        }
        // Phone and password are blanked and the openid recorded before the request, so stored
        // credentials reflect an openid session. On error, login_openid is reset to empty.
        PrefsHelper.putString("login_phone","");
        PrefsHelper.putString("login_password","");
        PrefsHelper.putString("login_openid",openid);
        HttpClient.getInstance().post(mView, ApiPaths.USER_OPENID_LOGIN_INFO, jsonObject, new ApiCallback() {
            @Override
            protected void onError(String msg) {
                mView.showError(msg);
                mView.dismissLoading();
                PrefsHelper.putString("login_openid","");
            }

            @Override
            protected void onSuccess(String response) {
                // The first response is discarded. A second request through login() with only the
                // openid fetches the full session data and starts the IM login.
                login("","",openid);
            }

            @Override
            protected void onCache(String json) {

            }
        });
    }

    /**
     * 注册
     * @param udid
     * @param phone
     * @param psw
     * @param code
     */
    public void regist(String udid, final String phone,final String psw, String code){
        // The signature is MD5 of phone + key + the stored login_cudtime, with no "$#$" separator
        // as in getCheckNum. It only matches the server when that stored timestamp is the one sent
        // with the verification-code request.
        UserSession.getInstance().setLoginPhone(phone);
        String city = PrefsHelper.getStringOrDefault("locationcity","");
        String longitude = PrefsHelper.getStringOrDefault("longitude","0");
        String latitude = PrefsHelper.getStringOrDefault("latitude","0");
        String lnglat = longitude + "$" + latitude;
        String passord = CryptoUtils.encodeBase64(psw.getBytes());
        String cudtime = PrefsHelper.getString("login_cudtime");
        String key = "YOUR_REGIST_SIG_KEY";
        String sigmid = phone+key+cudtime;
        // Unlike the other requests, fields here are plain strings in a Map, since they go through
        // HttpClient.upload rather than post.
        Map<String,String> jsonObject = new HashMap<>();
        jsonObject.put("udid",udid);
        jsonObject.put("location",city);
        jsonObject.put("lnglat",lnglat);
        jsonObject.put("user",phone);
        jsonObject.put("upwd",passord);
        jsonObject.put("code",code);
        jsonObject.put("sig",CryptoUtils.md5Hex(sigmid));
        if (!TextUtils.isEmpty(BApplication.restoreParams)){
            jsonObject.put("stvalue",BApplication.restoreParams);
        }
        // "pic" is passed as the part name to upload; the Map built above holds only text fields.
        HttpClient.getInstance().upload(mView, ApiPaths.USER_REGISTER, jsonObject, "pic", new ApiCallback() {
            @Override
            protected void onError(String msg) {
                mView.showError(msg);
                mView.dismissLoading();
            }

            @Override
            protected void onSuccess(String response) {
                // Registration success logs in with the raw password, and login() encodes it again
                // itself; passing the encoded value would double-encode it.
                login(phone,psw,"");
            }

            @Override
            protected void onCache(String json) {

            }
        });
    }

    /**
     * 找回密码
     * @param udid
     * @param phone
     * @param code
     * @param psw
     */
    public void findNewPsw(String udid, final String phone, String code, final String psw){
        // Unlike regist, this signs with a freshly generated timestamp that is also written to
        // login_cudtime. It also records the phone and clears login_openid before sending.
        try {
            String cudtime = DateUtils.getCompactTimestamp();
            PrefsHelper.putString("login_cudtime",cudtime);
            PrefsHelper.putString("login_phone",phone);
            PrefsHelper.putString("login_openid","");
            String key = "YOUR_FIND_SIG_KEY";
            String sigmid = phone+key+cudtime;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user",phone);
            jsonObject.put("code",code);
            jsonObject.put("upwd",CryptoUtils.encodeBase64(psw.getBytes()));
            jsonObject.put("udid",udid);
            jsonObject.put("sig",CryptoUtils.md5Hex(sigmid));
            HttpClient.getInstance().post(mView, ApiPaths.USER_FIND_INFO, jsonObject, new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    mView.showError(msg);
                    mView.dismissLoading();
                }

                @Override
                protected void onSuccess(String response) {
                    // Only after the server accepts the reset is the new password stored, encoded
                    // the same way as in login. The view is told of success, but no login is
                    // started.
                    PrefsHelper.putString("login_password",CryptoUtils.encodeBase64(psw.getBytes()));
                    mView.showSuccess();
                }

                @Override
                protected void onCache(String json) {

                }
            });
        } catch (Exception e) {
            mView.showError("找回密码失败");
            e.printStackTrace();
        }
    }

    /**
     * Every preference goes through one editor that is committed only at the end. Any exception
     * inside the try skips the commit, so none of these keys are saved; the error is shown and
     * loading dismissed. The database writes after the try still run.
     */
    private void saveInfo(LoginResponse loginResponse) {
        LoginResponse.UserinfoBean userinfoBean = loginResponse.getUserinfo();
        try {
            SharedPreferences prefs = PrefsHelper.getPrefs();
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("httpid", loginResponse.getUserid());
            String token = loginResponse.getToken();
            edit.putString("Token", token);
            edit.putString("im_token",loginResponse.getImToken());
            // trim() is called outside the inner try, so a null unicode reaches the outer catch
            // and nothing is committed.
            String unicode_ = loginResponse.getUnicode().trim();
            try{
                // Passes unicode, the trimmed token and the token's first 16 characters to
                // aesDecryptHex and keeps the first 49 characters of the result. Any failure,
                // including a token shorter than 16 characters or a result shorter than 49, is
                // swallowed, and token keeps the raw session token.
                token = CryptoUtils.aesDecryptHex(unicode_,token.trim(),token.substring(0,16).trim()).toString().substring(0,49);
            }catch (Exception e){}
            // This cuts the fallback raw token to 49 characters; for example, a 60-character token
            // is stored as its first 49.
            if (token.length()>49){
                token = token.substring(0,49);
            }
            edit.putString("login_unicode", token);
            String accid = loginResponse.getAccid();
            // Every "bingo" substring is removed from accid, so "bingo123" is stored as "123".
            edit.putString("userid", accid.replace("bingo", ""));

            if (userinfoBean != null) {
                edit.putString("login_icon",userinfoBean.getIcon());
                edit.putString("login_nickname",userinfoBean.getNickname());
                edit.putString("sex",userinfoBean.getSex());
                edit.putString("isfull",userinfoBean.getIsok());
                edit.putString("isbind",userinfoBean.getIsbind());
                edit.putString("Isauth",userinfoBean.getIsauth());
                edit.putString("Isvip",userinfoBean.getIsvip());
                edit.putString("vipexpired",userinfoBean.getVipexpired());
                // Numeric getters are joined with "" so they are stored as strings; a level of 5
                // is stored as "5".
                edit.putString("level",userinfoBean.getLevel()+"");
                edit.putString("age",userinfoBean.getAge()+"");
                edit.putString("chat",userinfoBean.getChat()+"");
                edit.putString("goddesability",userinfoBean.getGoddesability()+"");
                edit.putString("Secretphoto",userinfoBean.getSecretphoto());
                edit.putString("Secretvideo",userinfoBean.getSecretvideo());
                edit.putString("Vostatus",userinfoBean.getVostatus());
                edit.putString("Vorates",userinfoBean.getVorates());
                edit.putString("Vistatus",userinfoBean.getVistatus());
                edit.putString("Virates",userinfoBean.getVirates());
                edit.putString("chatstatus",userinfoBean.getChatstatus());
                edit.putString("chatforbid",userinfoBean.getChatforbid());
                edit.putString("point",userinfoBean.getPoint());
                edit.putString("Goddess",userinfoBean.getGoddess());
                edit.putString("Goddessval",userinfoBean.getGoddessval());
                edit.putString("Goddesstatus",userinfoBean.getGoddesstatus());
            }
            LoginSystemBean loginSystemBean = loginResponse.getSystem();
            if (loginSystemBean != null) {
                edit.putString("shield",loginSystemBean.getShield());
                edit.putString("wxappid",loginSystemBean.getWxappid());
                edit.putString("putgift",loginSystemBean.getPutgift());
                edit.putString("putshop",loginSystemBean.getPutshop());
                // getQuietly() and, below, getCheckkey() must be non-null once a system bean
                // exists. A null throws into the outer catch and the whole edit is dropped.
                edit.putString("quietly_news",loginSystemBean.getQuietly().getNews()+"");
                edit.putString("quietly_photo",loginSystemBean.getQuietly().getPhoto()+"");
                edit.putString("chattime",loginSystemBean.getChattime()+"");
                edit.putString("ordertime",loginSystemBean.getOrdertime()+"");
                LoginSystemBean.CheckkeyBean checkkeyBean = loginSystemBean.getCheckkey();
                String status = checkkeyBean.getStatus();
                // ischeck is true only when status is exactly "0"; any other value, such as "1",
                // stores false.
                if (status.equals("0")){
                    edit.putBoolean("ischeck",true);
                }else {
                    edit.putBoolean("ischeck",false);
                }
                edit.putString("secretid",checkkeyBean.getSecretid());
                edit.putString("businessid_text",checkkeyBean.getTextid());
                edit.putString("businessid_image",checkkeyBean.getImageid());
                edit.putString("secretkey",checkkeyBean.getSecretkey());
                edit.putString("newstatus",checkkeyBean.getNewstatus());
                edit.putString("chattips",loginSystemBean.getChattips());
                edit.putString("goddesspower",loginSystemBean.getGoddesspower());
                edit.putString("goddessown",loginSystemBean.getGoddessown());
                edit.putString("moneyrate",loginSystemBean.getMoneyrate());
                // beauty is the only value here stored as an int, so readers must use getInt for
                // it.
                edit.putInt("beauty",loginSystemBean.getBeauty());
            }
            Icon iconBean = loginResponse.getIcon();
            // All five tab keys are written in both branches, as empty strings when the response
            // has no icon data.
            if (iconBean != null) {
                edit.putString("tab1",iconBean.getOne());
                edit.putString("tab2",iconBean.getTwo());
                edit.putString("tab3",iconBean.getThree());
                edit.putString("tab4",iconBean.getFour());
                edit.putString("tab5",iconBean.getFive());
            } else {
                edit.putString("tab1","");
                edit.putString("tab2","");
                edit.putString("tab3","");
                edit.putString("tab4","");
                edit.putString("tab5","");
            }
            // commit() writes synchronously, so the keys are readable before loginYunXin runs; its
            // boolean result is not checked.
            edit.commit();
        } catch (Exception e) {
            mView.showError(e.getMessage());
            mView.dismissLoading();
        }
        // These run even if the preference commit failed. A missing notice clears any stored
        // notice instead of leaving the previous one.
        if (loginResponse.getSystem() != null) {
            DatabaseManager.getInstance().saveSystem(
                    loginResponse.getSystem());
        }
        if (loginResponse.getNotice() != null) {
            DatabaseManager.getInstance().saveNotice(loginResponse.getNotice());
        } else {
            DatabaseManager.getInstance().clearNotice();
        }
    }

    public void getGiftWall(){
        // Posts an empty body. Errors are ignored, so the login flow does not depend on this
        // request.
        HttpClient.getInstance().post(mView, ApiPaths.USER_GIFT_WALL_SET, new JSONObject(), new ApiCallback() {
            @Override
            protected void onError(String msg) {

            }

            @Override
            protected void onSuccess(String response) {
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response);
                // The Giftwall array is serialized back to a JSON string and cached under
                // "GIFTWALL" before the banner is read.
                com.alibaba.fastjson.JSONArray array = jsonObject.getJSONArray("Giftwall");
                String result = com.alibaba.fastjson.JSONObject.toJSONString(array);
                DataCache.get(BApplication.context).put("GIFTWALL",result);

                ViewurlInfo viewurlInfo = new ViewurlInfo();
                //待缓存banner内容
                com.alibaba.fastjson.JSONObject banner = jsonObject.getJSONObject("Viewurl");
                viewurlInfo.setHeight(banner.getString("height"));
                viewurlInfo.setStatus(banner.getString("status"));
                viewurlInfo.setTitle(banner.getString("title"));
                viewurlInfo.setUrl(banner.getString("url"));
                // Each banner field is copied as a string into a ViewurlInfo, which is cached
                // under "BANNER" as an object rather than as JSON text.
                DataCache.get(BApplication.context).putObject("BANNER",viewurlInfo);
            }

            @Override
            protected void onCache(String json) {

            }
        });
    }
}
