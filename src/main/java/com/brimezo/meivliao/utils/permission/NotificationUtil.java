/*
 * Tells whether notifications may be shown: by the runtime permission on API 33 and up, and by the
 * app's notification switch below that.
 */
package com.brimezo.meivliao.utils.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

public class NotificationUtil {

    /** Whether the app may post notifications (a runtime permission from Android 13 on). */
    public static boolean hasNotificationPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 33) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED;
        }
        // Below 33 there is no such permission, so the user's notification setting for the app
        // decides.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
