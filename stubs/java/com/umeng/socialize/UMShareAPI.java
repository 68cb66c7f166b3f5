// Stand-in for the Umeng share / social sign-in SDK (not served): sign-in with QQ, Weibo or WeChat.
// No platform is reachable here: every sign-in starts and then fails with an error saying so.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** The action reported to the listener of getPlatformInfo. */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Signs in with the platform and gets the user's profile: here it is always unavailable. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PROFILE, unavailable(platform));
    }

    static Throwable unavailable(SHARE_MEDIA platform) {
        return new UnsupportedOperationException("Sign-in and sharing with " + platform
                + " are unavailable: this build has no Umeng share service");
    }

    /** Hands back a platform's sign-in result: there are none here, as no sign-in is started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Lets go of what the sign-ins held: nothing is held here. */
    public void release() {
    }
}
