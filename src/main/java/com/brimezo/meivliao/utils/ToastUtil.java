/*
 * Every public show method passes its text to toast(), and they differ only in duration:
 * LENGTH_LONG for warning, error, dialog and long, and LENGTH_SHORT for the rest. getInstance
 * returns one shared object, but all the show methods are static, so it adds nothing to the call.
 */
package com.brimezo.meivliao.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short messages on screen. The code calls the same action under many names, both as static
 * methods and through getInstance(); all of them show one toast, the long ones for longer.
 * A toast may be asked for from any thread: it is shown on the main thread.
 */
public class ToastUtil {

    /**
     * Created once when the class loads; it carries no state.
     */
    private static final ToastUtil INSTANCE = new ToastUtil();
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public static void show(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showInfo(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showExchange(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showWarning(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showError(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showDialog(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    private static void toast(Context context, final String msg, final int duration) {
        // A null context, or null or empty text, does nothing at all.
        if (context == null || msg == null || msg.isEmpty()) {
            return;
        }
        // The application context is used when there is one, so a pending toast does not hold on
        // to an activity; the given context is used when getApplicationContext returns null.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // On the main thread the toast is shown at once; from any other thread it is posted to
        // MAIN and shown later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, msg, duration).show();
                }
            });
        }
    }
}
