package com.utility;

import android.util.Log;

/**
 * Log lines of the ad classes.
 */
public class DebugLog {
    /**
     * Every ad log line shares this tag, so one logcat filter shows them all.
     */
    private static final String TAG = "ad";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
