// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): the base of the app's screens.
// The title bar's left button and the Back key both go through left(); screens override left()
// and right() to act on their title-bar buttons.
package com.netease.nim.uikit.common.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class UI extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** A handler on the main thread, for posting to the screen. */
    protected final Handler getHandler() {
        return handler;
    }

    /** The title bar's left button; by default it leaves the screen. */
    public void left() {
        back();
    }

    /** The title bar's right button; a screen that has one overrides this. */
    public void right() {
    }

    /** Leaves the screen as the Back key does. */
    protected void back() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        left();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }
}
