package com.brimezo.meivliao.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.brimezo.meivliao.BApplication;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The app's one SharedPreferences file, with static getters and setters by key.
 * A missing string reads as "" so callers can compare it without a null check.
 */
public class PrefsHelper {

    /**
     * Changing this file name loses every stored value, including the kept login and host.
     */
    private static final String PREFS_NAME = "meivliao";

    // Last-Modified stamps of the lists that are requested with If-Modified-Since. Every one
    // starts with LAST_MODIFIED_PREFIX, like the "Lastmodified_ranking" key RankingHomeFragment uses.
    private static final String LAST_MODIFIED_PREFIX = "Lastmodified_";
    /**
     * Every stamp key must keep the prefix, or clearLastModified will not reset it.
     */
    public static final String LAST_MODIFIED_DIS_CHAT = LAST_MODIFIED_PREFIX + "dis_chat";
    public static final String LAST_MODIFIED_DIS_EVENT = LAST_MODIFIED_PREFIX + "dis_event";
    public static final String LAST_MODIFIED_DIS_PERSON = LAST_MODIFIED_PREFIX + "dis_person";
    public static final String LAST_MODIFIED_DIS_TOPIC = LAST_MODIFIED_PREFIX + "dis_topic";
    public static final String LAST_MODIFIED_DIS_TOPIC2 = LAST_MODIFIED_PREFIX + "dis_topic2";
    public static final String LAST_MODIFIED_FANS = LAST_MODIFIED_PREFIX + "fans";
    public static final String LAST_MODIFIED_FOCUS = LAST_MODIFIED_PREFIX + "focus";
    public static final String LAST_MODIFIED_GIFT = LAST_MODIFIED_PREFIX + "gift";
    public static final String LAST_MODIFIED_GIFT_SEND = LAST_MODIFIED_PREFIX + "gift_send";
    public static final String LAST_MODIFIED_OPEN_SPECIAL = LAST_MODIFIED_PREFIX + "open_special";
    public static final String LAST_MODIFIED_RECHARGE = LAST_MODIFIED_PREFIX + "recharge";
    public static final String LAST_MODIFIED_RECOMMEND_PERSON = LAST_MODIFIED_PREFIX + "recommend_person";
    public static final String LAST_MODIFIED_RECOMMEND_VIDEO = LAST_MODIFIED_PREFIX + "recommend_video";
    public static final String LAST_MODIFIED_WOMEN = LAST_MODIFIED_PREFIX + "women";

    /**
     * Keys that clear() keeps. LoginPresenter.login calls clear() as soon as the login answer
     * arrives, after it has written login_password and login_cudtime for this very login, and
     * before saveInfo writes the new session. What belongs to the device and to the remembered
     * login must survive it:
     * - login_phone, login_password, login_openid: LoginActivity fills the form from them, and
     *   HeaderInterceptor.loginAndGetToken logs in again with them when the server answers 888;
     * - login_cudtime: the time stamp sent in the Authorization header before a token exists;
     * - login_is_agree: the user's consent to the terms, shown ticked on the login screen;
     * - host: the server base URL that HttpClient and the web pages use;
     * - longitude, latitude, locationcity: the last location, sent on register and sign-in;
     * - the device id that DeviceUtils made up.
     */
    private static final Set<String> KEPT_ON_CLEAR = new HashSet<>(Arrays.asList(
            "login_phone", "login_password", "login_openid", "login_cudtime", "login_is_agree",
            "host", "longitude", "latitude", "locationcity", "device_udid"));

    /**
     * The lock is reentrant, so the thread that holds it can lock again without blocking itself.
     */
    private static final Lock LOCK = new ReentrantLock();

    public static SharedPreferences getPrefs() {
        return BApplication.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Held while the session token is renewed, so parallel requests wait for the new token. */
    public static Lock getLock() {
        return LOCK;
    }

    public static String getString(String key) {
        // SharedPreferences treats putString(key, null) as a removal, so such a key also reads as
        // "" here.
        return getPrefs().getString(key, "");
    }

    /**
     * Unlike getString, a missing key gives defValue here, which may be null.
     */
    public static String getStringOrDefault(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() makes the value visible at once in memory but writes it to disk in the
        // background.
        getPrefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * SharedPreferences throws ClassCastException when a key is read with a getter of another type
     * than it was written with.
     */
    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    /** Removes everything of the last session; see KEPT_ON_CLEAR for what stays. */
    public static void clear() {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            // Every key not in KEPT_ON_CLEAR is removed, Last-Modified stamps included, so every
            // list is loaded in full after a new login.
            if (!KEPT_ON_CLEAR.contains(key)) {
                editor.remove(key);
            }
        }
        // commit() writes synchronously, so the removals are on disk when clear() returns. It
        // blocks the calling thread during the write.
        editor.commit();
    }

    /** Forgets every Last-Modified stamp, so each list is loaded in full next time. */
    public static void clearLastModified() {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(LAST_MODIFIED_PREFIX)) {
                editor.remove(entry.getKey());
            }
        }
        // apply() removes the stamps from memory at once; the disk write follows in the
        // background.
        editor.apply();
    }
}
