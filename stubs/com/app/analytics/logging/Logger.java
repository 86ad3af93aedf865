/*
 * Stand-in for the analytics library's logger (not served by any registry), as the scheduler
 * calls it: writes to the Android log.
 */
package com.app.analytics.logging;

import android.util.Log;

public class Logger {
    private static final String TAG = "analytics";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
