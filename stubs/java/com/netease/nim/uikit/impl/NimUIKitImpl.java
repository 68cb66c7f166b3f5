// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): the UIKit's global state.
package com.netease.nim.uikit.impl;

import android.app.ActivityThread;
import android.content.Context;

import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;

public final class NimUIKitImpl {

    private NimUIKitImpl() {
    }

    /** The application's context. */
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }

    /** The provider of custom push content; the app registers none, so messages keep the defaults. */
    public static CustomPushContentProvider getCustomPushContentProvider() {
        return null;
    }
}
