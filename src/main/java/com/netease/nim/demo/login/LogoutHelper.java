package com.netease.nim.demo.login;

import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * Signs the user out of IM.
 */
public class LogoutHelper {

    /**
     * Signs out of the IM service and forgets the token, so the IM sign-in is not done again
     * with it; the account stays saved.
     */
    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        // Overwritten with an empty string rather than removed; the account key is left alone.
        Preferences.saveUserToken("");
        DemoCache.clear();
    }
}
