package com.netease.nim.demo.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.impl.NimUIKitImpl;

/**
 * The IM account and its token, kept in the app's "Demo" SharedPreferences so the IM sign-in can
 * be done again on the next start.
 */
public class Preferences {

    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    private static void saveString(String key, String value) {
        // apply() returns before the value reaches disk.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    static SharedPreferences getSharedPreferences() {
        // Needs NimUIKit's context to be set up first. UserPreferences reads the same "Demo" file.
        return NimUIKitImpl.getContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }
}
