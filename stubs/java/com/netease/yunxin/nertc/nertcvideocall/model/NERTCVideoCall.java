// Stand-in for NetEase NERTC one-to-one call module (nertcvideocall, a sample module, not published): the one-to-one call service.
// There is no call service here: login records the account (it succeeds when an account and a
// token are given) and setupAppKey records the options.
package com.netease.yunxin.nertc.nertcvideocall.model;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NERTCVideoCall {

    private static final NERTCVideoCall INSTANCE = new NERTCVideoCall();

    private String account;
    private String appKey;
    private VideoCallOptions options;

    public static NERTCVideoCall sharedInstance() {
        return INSTANCE;
    }

    public void setupAppKey(Context context, String appKey, VideoCallOptions options) {
        this.appKey = appKey;
        this.options = options;
    }

    public void login(String account, String token, RequestCallback<LoginInfo> callback) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(302);
            }
            return;
        }
        this.account = account;
        if (callback != null) {
            callback.onSuccess(new LoginInfo(account, token));
        }
    }
}
