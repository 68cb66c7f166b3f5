package com.brimezo.meivliao.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brimezo.meivliao.BApplication;

public class AppUtils {

    /** The app's label, as the launcher shows it. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The versionName of the manifest, or "" when it has none. */
    public static String getVersionName(Context context) {
        try {
            // Flags 0: versionName needs no extra package data.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Maker and model of the device, e.g. "Google_Pixel_7". */
    public static String getDeviceInfo(Context context) {
        // Only spaces are replaced, so "Google Pixel 7" becomes one token; context is not used.
        return (Build.MANUFACTURER + "_" + Build.MODEL).replace(' ', '_');
    }

    /** The id this device is known by at the server (DeviceUtils.getDeviceUdid). */
    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceUdid(context);
    }

    /** The distribution channel the app was built for. */
    public static String getAppChannel(Context context) {
        return BApplication.channel;
    }
}
