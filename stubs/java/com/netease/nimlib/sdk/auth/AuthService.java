// Stand-in for the NetEase IM SDK (not served): sign-in to the IM cloud.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {

    /** Succeeds when the info holds an account and a token; the callback gets the info back. */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();

    /** The kind of client (see ClientType) that signed this account out; 0 when none did. */
    int getKickedClientType();
}
