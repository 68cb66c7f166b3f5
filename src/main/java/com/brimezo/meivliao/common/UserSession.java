package com.brimezo.meivliao.common;

import android.content.Context;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.utils.CryptoUtils;

/**
 * The logged-in user as the rest of the app sees it. Most values are the ones that
 * LoginPresenter.saveInfo (and HeaderInterceptor after a silent re-login) wrote to the
 * preferences; a few are only kept while the process lives.
 */
public class UserSession {

    /**
     * Created on first use and kept for the life of the process; getInstance is synchronized, so
     * two threads never build two sessions.
     */
    private static UserSession instance;

    /** The application context, for code that has no context of its own. */
    public Context context;
    /** Set while the help desk has an unread answer; the user page shows a dot for it. */
    public boolean flag;
    /** The uuid of the last greeting message sent. */
    public String prefix;

    /**
     * Volatile so a value set on one thread is seen by readers on another; the setter turns null
     * into "", so this is never null.
     */
    private volatile String extra = "";
    /**
     * Kept only in memory, so it is null again after the process restarts until the next location
     * fix.
     */
    private String addressInfo;

    private UserSession() {
    }

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        // the Application can be created anew in the same process (as the test host does)
        instance.context = BApplication.context;
        return instance;
    }

    public String getUserId() {
        return PrefsHelper.getString("userid");
    }

    /** The server's own user id, sent as BINGO-USERID. */
    public String getHttpId() {
        return PrefsHelper.getString("httpid");
    }

    public String getToken() {
        return PrefsHelper.getString("Token");
    }

    public String getSex() {
        return PrefsHelper.getString("sex");
    }

    public String getLoginPhone() {
        return PrefsHelper.getString("login_phone");
    }

    public void setLoginPhone(String phone) {
        PrefsHelper.putString("login_phone", phone);
    }

    /** The coin balance; callers parse it as a number, so it reads "0" when unknown. */
    public String getMoney() {
        String money = PrefsHelper.getString("money");
        // Only an empty stored value becomes "0"; any other text, numeric or not, is returned as
        // stored.
        return money.isEmpty() ? "0" : money;
    }

    public void setMoney(String money) {
        PrefsHelper.putString("money", money);
    }

    /** The Last-Modified header of the latest response (HeaderInterceptor sets it). */
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra == null ? "" : extra;
    }

    public double getLatitude() {
        // Stored text that does not parse as a number reads as 0.
        return parseDouble(PrefsHelper.getString("latitude"));
    }

    public void setLatitude(double latitude) {
        PrefsHelper.putString("latitude", String.valueOf(latitude));
    }

    public double getLongitude() {
        return parseDouble(PrefsHelper.getString("longitude"));
    }

    public void setLongitude(double longitude) {
        PrefsHelper.putString("longitude", String.valueOf(longitude));
    }

    public void setLocationCity(String city) {
        PrefsHelper.putString("locationcity", city);
    }

    /** "city·district·street" of the last location fix, or null before the first one. */
    public String getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    /**
     * Remembers the person a voice or video call is about to reach: their user id, the voice
     * switch and rate, the video switch and rate, their sex and their coin balance.
     */
    public void saveChatUser(String userid, String audioStatus, String audioRate, String videoStatus,
                             String videoRate, String sex, String money) {
        // One editor and one apply, so all seven chatuser_ values are written together in the
        // background.
        PrefsHelper.getPrefs().edit()
                .putString("chatuser_userid", userid)
                .putString("chatuser_audio_status", audioStatus)
                .putString("chatuser_audio_rate", audioRate)
                .putString("chatuser_video_status", videoStatus)
                .putString("chatuser_video_rate", videoRate)
                .putString("chatuser_sex", sex)
                .putString("chatuser_money", money)
                .apply();
    }

    /**
     * Turns an image, video or share address from the server into a usable URL. The server may
     * send such an address AES-encrypted and hex-encoded; the key is the one saveInfo stored as
     * login_unicode (the login's Unicode decrypted with the token, or the token itself), and the
     * IV is its first 16 characters, as CryptoUtils.aesDecryptHex is used at login. A value that
     * is plain (an http address, a path, not hex) or does not decrypt is returned unchanged.
     */
    public String decrypt(String value) {
        // The http test runs first, so a plain address is returned even if it could pass as hex.
        if (value == null || value.isEmpty() || value.startsWith("http") || !isHex(value)) {
            return value;
        }
        String key = PrefsHelper.getString("login_unicode");
        // Falls back to the token when the login stored no login_unicode.
        if (key.isEmpty()) {
            key = getToken();
        }
        // The IV needs 16 characters; a shorter key leaves the value unchanged.
        if (key.length() < 16) {
            return value;
        }
        try {
            return CryptoUtils.aesDecryptHex(value, key, key.substring(0, 16));
        } catch (Exception e) {
            return value;
        }
    }

    private static boolean isHex(String value) {
        // 32 hex characters are one 16-byte AES block, so 64 characters are two blocks and 40 are
        // not hex. "" passes this test but never gets here.
        if (value.length() % 32 != 0) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            // Character.digit accepts both upper and lower case, so "A1" and "a1" both count as
            // hex.
            if (Character.digit(value.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
