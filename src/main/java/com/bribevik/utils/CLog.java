package com.bribevik.utils;

import android.util.Log;

/**
 * Logging that only speaks while CConfig.DEBUG is on.
 */
public class CLog {

    private static final String TAG = "CLog";

    public static void e(String tag, String msg) {
        if (CConfig.DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void printStackTrace(Throwable e) {
        if (CConfig.DEBUG) {
            Log.e(TAG, "", e);
        }
    }
}
