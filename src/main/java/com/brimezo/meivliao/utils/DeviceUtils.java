package com.brimezo.meivliao.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.brimezo.meivliao.common.PrefsHelper;

import java.util.UUID;

public class DeviceUtils {

    /**
     * A stable id of this device for the server: the md5 of ANDROID_ID, or of a random UUID made
     * once and kept in the preferences where the system gives no ANDROID_ID.
     */
    public static synchronized String getDeviceUdid(Context context) {
        String udid = PrefsHelper.getString("device_udid");
        // The stored id wins, so it stays the same until the preferences are cleared.
        if (!udid.isEmpty()) {
            return udid;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            androidId = UUID.randomUUID().toString();
        }
        // Either source gives a 32-digit hex string.
        udid = CryptoUtils.md5Hex(androidId);
        PrefsHelper.putString("device_udid", udid);
        return udid;
    }

    /** Whether an app (WeChat, QQ, Weibo, ...) is installed, for sharing and sign-in. */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
