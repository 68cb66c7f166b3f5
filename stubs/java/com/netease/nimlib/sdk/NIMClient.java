// Stand-in for the NetEase IM SDK (not served): the entry point to the IM services.
// There is no IM cloud here: sign-in succeeds when an account and a token are given, and the
// services keep their state in memory for as long as the process lives.
package com.netease.nimlib.sdk;

import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.LocalMsgService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

public class NIMClient {

    private static final LocalAuthService AUTH = new LocalAuthService();
    private static final LocalMsgService MSG = new LocalMsgService();

    private static volatile String currentAccount;

    private NIMClient() {
    }

    /** The service of the given interface: AuthService, MsgService or MsgServiceObserve. */
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            return clazz.cast(AUTH);
        }
        if (clazz == MsgService.class || clazz == MsgServiceObserve.class) {
            return clazz.cast(MSG);
        }
        // Other services throw here; the SDK serves all its service interfaces.
        throw new IllegalArgumentException("no IM service " + clazz.getName());
    }

    /** The account signed in, or null. */
    public static String getCurrentAccount() {
        return currentAccount;
    }

    /** No IM cloud pushes messages here, so there is no status-bar notification to set. */
    public static void toggleNotification(boolean on) {
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }

    private static final class LocalAuthService implements AuthService {

        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            if (info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken())) {
                currentAccount = info.getAccount();
                return new DoneFuture<>(info, 0);
            }
            // 302: the account or the token is wrong.
            return new DoneFuture<>(null, 302);
        }

        @Override
        public void logout() {
            currentAccount = null;
        }

        @Override
        public int getKickedClientType() {
            // No other client can sign this account in, so none has signed it out.
            return 0;
        }
    }

    /** A request that has already ended: code 0 is success with the result, else the failure code. */
    static final class DoneFuture<T> implements AbortableFuture<T> {

        private final T result;
        private final int code;

        DoneFuture(T result, int code) {
            this.result = result;
            this.code = code;
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            if (code == 0) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        }
    }
}
