package com.brimezo.meivliao.common;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the app's in-process notices ("update_info" after the balance changed, "userinfo" to
 * ask for a user's profile to be loaded again) as broadcasts to the receivers the screens
 * register. A value sent along travels as the extra "data".
 */
public class AppBroadcastHelper {

    public static final String EXTRA_DATA = "data";

    private static AppBroadcastHelper instance;
    private final Context context;

    private AppBroadcastHelper(Context context) {
        // Only the application context is kept, so the singleton never holds an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppBroadcastHelper getInstance(Context context) {
        // A different application context, such as a fresh Application per test, replaces the
        // instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppBroadcastHelper(context);
        }
        return instance;
    }

    public static AppBroadcastHelper from(Context context) {
        return getInstance(context);
    }

    public static AppBroadcastHelper with(Context context) {
        return getInstance(context);
    }

    public void send(String action) {
        Intent intent = new Intent(action);
        // With the package set, only receivers in this app get the broadcast.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void send(String action, String data) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_DATA, data);
        context.sendBroadcast(intent);
    }

    /**
     * Another name for send(action), without data.
     */
    public void sendBroadcast(String action) {
        send(action);
    }
}
