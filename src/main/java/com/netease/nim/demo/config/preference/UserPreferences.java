package com.netease.nim.demo.config.preference;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The user's IM notification settings.
 */
public class UserPreferences {

    /**
     * Stored in the "Demo" file; this class only reads it.
     */
    private static final String KEY_SB_NOTIFY_TOGGLE = "sb_notify_toggle";

    /** The status-bar notification settings in use; they hold no values, so they live in memory. */
    private static StatusBarNotificationConfig statusConfig;

    /** Whether new messages are notified in the status bar; on unless turned off. */
    public static boolean getNotificationToggle() {
        return Preferences.getSharedPreferences().getBoolean(KEY_SB_NOTIFY_TOGGLE, true);
    }

    /** The saved settings, or null when none were saved yet. */
    public static StatusBarNotificationConfig getStatusConfig() {
        // Null until setStatusConfig is called; held only in memory and lost when the process
        // ends.
        return statusConfig;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        statusConfig = config;
    }
}
