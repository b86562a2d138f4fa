package com.utility;

import android.util.Log;

/**
 * Stand-in for the outside helper library com.utility, which can't be had here: its log calls,
 * sent to android.util.Log.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void loge(String message) {
        Log.e(TAG, message);
    }

    public static void loge(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void logd(String message) {
        Log.d(TAG, message);
    }
}
