package com.bribevik.utils;

import android.os.Build;

public class CompatUtils {

    /**
     * True from Android 5.0 (Lollipop, API 21) on.
     */
    public static boolean isLeastL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
