/*
 * Stand-in for the analytics library's core logger (not served by any registry), as DeviceInfo
 * calls it: writes to the Android log.
 */
package com.analytics.core.util;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("analytics", message);
    }
}
