/*
 * Thin wrappers over Android Log: e and error log the same way, while d formats its message with
 * String.format and uses the fixed tag.
 */
package com.belnevio.chat.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
