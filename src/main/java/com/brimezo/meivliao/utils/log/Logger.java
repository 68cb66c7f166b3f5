/*
 * Thin wrapper over android.util.Log: log and info write at info level, d and debug at debug
 * level, and error and logError at error level, all under TAG except log(tag, msg).
 */
package com.brimezo.meivliao.utils.log;

import android.util.Log;

/** The app's log, written to logcat under the tag "meivliao" (or the tag given). */
public class Logger {

    private static final String TAG = "meivliao";
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
