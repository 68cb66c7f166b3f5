package com.brimezo.meivliao.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Sends the user to the system page where this app's permissions and battery use are set
 * (recording, camera, floating window, auto start), as the "bingo://ui_power?mode=..." links ask.
 */
public class PowerModeHelper {

    private final Context context;

    public PowerModeHelper(Context context) {
        this.context = context;
    }

    public void start() {
        // Opens the app details page whatever mode was asked.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // The context may not be an activity, and starting an activity from one needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Shown when no app handles the settings page.
            ToastUtil.show(context, "请在系统设置中为本应用开启权限");
        }
    }
}
