package com.netease.nim.demo;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * What the IM part of the app keeps while it runs: the IM account signed in.
 */
public class DemoCache {

    /**
     * Null until set, and again after clear().
     */
    private static String account;

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    /** The notification settings used when the user has saved none. */
    public static StatusBarNotificationConfig getNotificationConfig() {
        // A new object on every call; changes made to it are not kept.
        return new StatusBarNotificationConfig();
    }

    /** Forgets the account (on logout). */
    public static void clear() {
        account = null;
    }
}
