/*
 * Builds an intent for this app's notification page on Android 8 and up, or for its app details
 * page before that, and starts it from the application context.
 */
package com.brimezo.meivliao.utils.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.brimezo.meivliao.BApplication;

/** Opens the system page where the user turns this app's notifications on. */
public class NotificationSettings {

    public static void openNotificationSettings() {
        Context context = BApplication.context;
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        // This flag is needed because the application context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no activity handles the page, the general settings screen is opened instead.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The "bingo://ui_set" link: the same page. */
    public static void open() {
        openNotificationSettings();
    }
}
