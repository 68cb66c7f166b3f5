/*
 * Acts as the home screen's presenter. It sends requests through the shared HttpClient singleton
 * and passes the parsed results either to a MainView or into local storage. The signed-in user's
 * profile goes into SharedPreferences and the database, and the balance in UserSession is set
 * either at once or after a chat-channel update succeeds. The recharge product list is requested
 * with a stored last-modified value and kept in DataCache. loginYX signs in to the NIM IM service
 * and then chains into the NERTC call login and setup. Most callbacks ignore cache and error
 * replies.
 */
package com.brimezo.meivliao.ui.home.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.DatabaseManager;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.HelloResponse;
import com.brimezo.meivliao.bean.response.NoticeBean;
import com.brimezo.meivliao.bean.response.UserResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.database.Entity.Userinfo;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.discover.bean.ViewurlInfo;
import com.brimezo.meivliao.ui.home.view.MainView;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.log.Logger;
import com.google.gson.Gson;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.yunxin.nertc.nertcvideocall.model.NERTCVideoCall;
import com.netease.yunxin.nertc.nertcvideocall.model.UIService;
import com.netease.yunxin.nertc.nertcvideocall.model.VideoCallOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter {

    /**
     * Receives results. getHello, sendHello and getHelloCount check it for null before calling it,
     * while the other callbacks call it directly.
     */
    private MainView mView;
    /**
     * One shared parser turns reply strings into the response beans.
     */
    private Gson gson;
    /**
     * Handed to NERTCVideoCall.setupAppKey once both logins have succeeded.
     */
    private Context context;

    public MainPresenter(Context context,MainView mView) {
        this.mView = mView;
        gson = new Gson();
        this.context = context;
    }

    /**
     * Requests the signed-in user's profile, using the stored userid with category userinfo. On
     * success it copies the profile fields into SharedPreferences under fixed keys, saves the
     * Userinfo to the database, and then settles the balance.
     */
    public void getPersonInfo(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", PrefsHelper.getString("userid"));
            jsonObject.put("category","userinfo");
        } catch  (JSONException e){
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.USER_GET_SET, jsonObject, new ApiCallback() {
            @Override
            protected void onSuccess(String response) {
                UserResponse userResponse = gson.fromJson(response,UserResponse.class);
                if (userResponse != null && userResponse.getUserinfo() != null){
                    Userinfo userinfo = userResponse.getUserinfo();
                    // A single editor batches all the writes. commit writes them synchronously,
                    // before the database save and the chat check that follow.
                    SharedPreferences.Editor edit = PrefsHelper.getPrefs().edit();
                    edit.putString("login_nickname",userinfo.getNickname());
                    edit.putString("login_icon",userinfo.getIcon());
                    edit.putString("Isauth",userinfo.getIsauth());
                    edit.putString("Isvip",userinfo.getIsvip());
                    edit.putString("age",userinfo.getAge());
                    edit.putString("Goddess",userinfo.getGoddess());
                    edit.putString("Goddesstatus",userinfo.getGoddesstatus());
                    edit.putString("Secretphoto",userinfo.getSecretphoto());
                    edit.putString("Secretvideo",userinfo.getSecretvideo());
                    edit.putString("Vorates",userinfo.getVorates());
                    edit.putString("Vostatus",userinfo.getVostatus());
                    edit.putString("Virates",userinfo.getVirates());
                    edit.putString("Vistatus",userinfo.getVistatus());
                    edit.putString("chatstatus",userinfo.getChatstatus());
                    edit.putString("chatforbid",userinfo.getChatforbid());
                    edit.putString("gift_hide",userinfo.getGiftHide());
                    // goddesability_id is written only when the reply carries a non-empty value,
                    // so an earlier stored id survives a blank one. Every other key here is
                    // overwritten on each reply.
                    if (!AppUiUtils.isEmptyOrNull(userinfo.getGoddesability())){
                        edit.putString("goddesability_id",userinfo.getGoddesability());
                    }
                    edit.putString("vipexpired",userinfo.getVipexpired());
                    edit.commit();
                    DatabaseManager.getInstance().saveUserinfo(userinfo);
                    // When a chat_uuid is stored, the balance is set only after checkChat
                    // succeeds. Otherwise it is set at once.
                    String chat_uuid = PrefsHelper.getString("chat_uuid");
                    if (!AppUiUtils.isEmptyOrNull(chat_uuid)){
                        checkChat(chat_uuid,userinfo.getMoney());
                    }else {
                        UserSession.getInstance().setMoney(userinfo.getMoney());
                    }
                }
            }

            @Override
            protected void onCache(String response) {

            }

            @Override
            protected void onError(String message) {

            }
        });
    }

    /**
     * Posts the channel id to the call-update endpoint. The balance passed in from getPersonInfo
     * is stored in UserSession only on success, so on an error or cache reply the session money
     * stays as it was.
     */
    private void checkChat(String chat_uuid, String money) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channelid", chat_uuid);
        } catch  (JSONException e){
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.USER_CALL_UPDATE_SET, jsonObject, new ApiCallback() {
            @Override
            protected void onSuccess(String response) {
                UserSession.getInstance().setMoney(money);
            }

            @Override
            protected void onCache(String response) {

            }

            @Override
            protected void onError(String message) {

            }
        });
    }

    /**
     * Requests another user's profile by id and only saves it to the database. Unlike
     * getPersonInfo, it touches neither preferences nor the session.
     */
    public void getOtherPersonInfo(String otherid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", otherid);
            jsonObject.put("category","userinfo");
        } catch  (JSONException e){
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.USER_GET_SET, jsonObject, new ApiCallback() {
            @Override
            protected void onSuccess(String response) {
                UserResponse userResponse = gson.fromJson(response,UserResponse.class);
                if (userResponse != null && userResponse.getUserinfo() != null){
                    Userinfo userinfo = userResponse.getUserinfo();
                    DatabaseManager.getInstance().saveUserinfo(userinfo);
                }
            }

            @Override
            protected void onCache(String response) {

            }

            @Override
            protected void onError(String message) {

            }
        });
    }

    /**
     * Requests the products of category 1. The stored LAST_MODIFIED_RECHARGE value is passed as
     * the last argument of postWithModifiedSince. Fresh replies are parsed into DataCache, and a
     * cache reply reloads only when the cached list is empty.
     */
    public void getRechargeList(){
        // Opened from the application context and captured by both the success and the cache
        // callbacks below.
        DataCache dataCache = DataCache.get(BApplication.context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category","1");
        } catch (JSONException e){
            e.printStackTrace();
        }
        HttpClient.getInstance().postWithModifiedSince(mView, ApiPaths.PRODUCTS_LIST, jsonObject, new ApiCallback() {
            @Override
            protected void onSuccess(String response) {
                // Saves UserSession's extra value as the timestamp for the next request. This
                // happens before parsing, so it is kept even when the parse below throws.
                PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_RECHARGE,UserSession.getInstance().getExtra());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The opt lookups return null instead of throwing, so a reply without
                    // Productlist still reaches the cache write below with a null array.
                    JSONArray jsonArray = jsonObject.optJSONArray("Productlist");
                    JSONObject viewurl = jsonObject.optJSONObject("Viewurl");
                    // getString throws when a key is missing, which skips both cache writes below;
                    // a reply without a banner object caches the list alone.
                    if (viewurl != null) {
                        ViewurlInfo viewurlInfo = new ViewurlInfo();
                        viewurlInfo.setHeight(viewurl.getString("height"));
                        viewurlInfo.setStatus(viewurl.getString("status"));
                        viewurlInfo.setTitle(viewurl.getString("title"));
                        viewurlInfo.setUrl(viewurl.getString("url"));
                        dataCache.put("RECHATGE_BANNER",viewurlInfo);
                    }
                    dataCache.put("RECHATGE",jsonArray);
                } catch  (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            protected void onCache(String response) {
                // nothing cached yet: drop the stored timestamp and load the list again
                JSONArray jsonArray = dataCache.getAsJSONArray("RECHATGE");
                // Because the timestamp is cleared before the recursive call, the next request
                // carries an empty last-modified value.
                if (jsonArray == null || jsonArray.length() == 0){
                    PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_RECHARGE,"");
                    getRechargeList();
                }

            }

            @Override
            protected void onError(String message) {

            }
        },PrefsHelper.getString(PrefsHelper.LAST_MODIFIED_RECHARGE));
    }

    /**
     * Logs in to NIM with an account built from the stored userid and the stored im_token. On
     * success the returned account and token are saved to preferences and DemoCache, and the same
     * credentials then log in to NERTCVideoCall, whose success configures the call UI.
     */
    public void loginYX() {
        // The account is the fixed prefix joined to the stored userid.
        LoginInfo info = new LoginInfo("bingo"+PrefsHelper.getString("userid"), PrefsHelper.getString("im_token"));
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // The token from the reply replaces the stored im_token, so the next loginYX sends
                // it.
                PrefsHelper.putString("im_token", param.getToken());
                Preferences.saveUserAccount(param.getAccount());
                Preferences.saveUserToken(param.getToken());
                DemoCache.setAccount(param.getAccount());
                NERTCVideoCall.sharedInstance().login(param.getAccount(), param.getToken(), new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // Configures the call UI. One-to-one audio and video both open
                        // AVChatActivity, group video returns null, both notification icons use
                        // the same drawable, and contact selection does nothing.
                        NERTCVideoCall.sharedInstance().setupAppKey(context, "YOUR_NERTC_APP_KEY", new VideoCallOptions(null, new UIService() {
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
                            public void startContactSelector(Context context, String groupId, List<String> users, int request) {

                            }
                        }, null));
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
            }

            @Override
            public void onFailed(int code) {
                // Only this NIM failure reaches the view. NERTC failures and all exceptions are
                // ignored.
                mView.loginError();
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * Posts an empty body and shows a notice only when the reply is neither empty nor the literal
     * {}, and it parses to a non-null bean.
     */
    public void getNewNotice(){
        JSONObject jsonObject = new JSONObject();
        HttpClient.getInstance().post(mView, ApiPaths.USER_UPDATE_INFO, jsonObject, new ApiCallback() {
            @Override
            protected void onSuccess(String response) {
                if (!AppUiUtils.isEmptyOrNull(response) && !response.equals("{}")){
                    NoticeBean bean = gson.fromJson(response,NoticeBean.class);
                    if (bean != null){
                        mView.showNotice(bean);
                    }

                }
            }

            @Override
            protected void onCache(String response) {

            }

            @Override
            protected void onError(String message) {

            }
        });
    }

    /**
     * Requests the users to greet. A null reply is dropped and any parse exception is swallowed,
     * so in both cases the view is not called.
     */
    public void getHello(){
        JSONObject jsonObject = new JSONObject();
        HttpClient.getInstance().post(mView, ApiPaths.USER_RECOMMEND_SET, jsonObject, new ApiCallback() {
            @Override
            protected void onSuccess(String response) {
                if (response==null) return;
                try {
                    HelloResponse helloResponse = gson.fromJson(response, HelloResponse.class);
                    if (mView != null) {
                        mView.showHello(helloResponse);
                    }
                } catch (Exception e){
                }
            }

            @Override
            protected void onCache(String response) {

            }

            @Override
            protected void onError(String message) {

            }
        });
    }

    /**
     * Sends one greeting message to the listed ids. tolist is put as a plain string shaped like a
     * JSON array, built by hand with each id wrapped in quotes as it stands, rather than as a
     * JSONArray.
     */
    public void sendHello(List<String> idList, String message) {
        JSONObject jsonObject = new JSONObject();
        String idStr = "[";
        for (String id : idList) {
            idStr += "\""+id+"\",";
        }
        // The trailing comma is cut only if an id was added. For ids a and b the loop yields
        // ["a","b", which becomes ["a","b"]. An empty list skips the cut and gives [].
        if (idStr.contains(",")) {
            idStr = idStr.substring(0, idStr.length() - 1);
        }
        idStr += "]";
        try {
            jsonObject.put("tolist", idStr);
            jsonObject.put("message", message);
        } catch  (JSONException e){
            e.printStackTrace();
        }
        // Here and in getHelloCount, the presenter itself rather than the view is passed as the
        // first argument to post.
        HttpClient.getInstance().post(this, ApiPaths.USER_HELLO_SET, jsonObject, new ApiCallback() {
            @Override
            protected void onError(String message) {
                Logger.getInstance().d("onError  e :"+message);
            }

            @Override
            protected void onSuccess(String response) {
                if (mView!=null) {
                    mView.sendHelloSuccess();
                }
            }

            @Override
            protected void onCache(String response) {

            }
        });
    }

    /**
     * Requests the greeting count and hands the raw reply string to the view without parsing it.
     */
    public void getHelloCount() {
        JSONObject jsonObject = new JSONObject();
        HttpClient.getInstance().post(this, ApiPaths.USER_HELLO_COUNT_SET, jsonObject, new ApiCallback() {
            @Override
            protected void onError(String message) {
                Logger.getInstance().d("onError  e :"+message);
            }

            @Override
            protected void onSuccess(String response) {
                if (mView!=null) {
                    mView.getHelloCount(response);
                }
            }

            @Override
            protected void onCache(String response) {

            }
        });
    }

    /**
     * Requests the greeting texts. Each top-level value of the reply object is collected as a
     * string, in the order the keys iterate, and the list goes to the view.
     */
    public void getChatData(){
        try {
            JSONObject jsonObject = new JSONObject();
            HttpClient.getInstance().post(mView, ApiPaths.USER_GREET_SET, jsonObject, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {
                    try {
                        List<String> chatList = new ArrayList<>();
                        // The raw reply is saved before parsing, so it is stored even when it is
                        // not valid JSON. In that case the view gets no list.
                        PrefsHelper.putString("key_chat_chat_hi",response);
                        JSONObject jsonObject1 = new JSONObject(response);
                        Iterator iterator = jsonObject1.keys();
                        while (iterator.hasNext()){
                            String s = (String) iterator.next();
                            // The keys are discarded. optString turns non-string values such as
                            // numbers into their text form.
                            chatList.add(jsonObject1.optString(s));
                        }
                        mView.loadChatList(chatList);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onCache(String response) {

                }

                @Override
                protected void onError(String message) {

                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
