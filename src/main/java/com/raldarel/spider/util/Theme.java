/*
 * Holds screen-wide state in static fields: initMetrics reads the display size, density and size
 * class from an activity, and the conversion and isTablet helpers read those values back, so it
 * must run before them; until then density is 0 and isTablet is false. It also keeps a requested
 * orientation and per-theme resource names.
 */
package com.raldarel.spider.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class Theme {
    static boolean metricsReady = false;
    private static int screenWidth;
    private static int screenHeight;
    private static float density;
    private static float scaledDensity;
    private static boolean isTablet;

    private static int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public static ThemeType vendor = ThemeType.original;

    public static void initMetrics(Activity activity) {
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        scaledDensity = dm.scaledDensity;

        boolean tabletXL = (activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE;

        boolean tabletL = (activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE;

        // Large and extra-large screen layouts both count as tablet; every other size class is
        // phone.
        isTablet = tabletL || tabletXL;
        metricsReady = true;
    }

    public static boolean isTablet() {
        return isTablet;
    }

    /**
     * Adding 0.5 before the int cast rounds half up for positive results: 10 dp at density 2.75 is
     * 27.5, giving 28.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * density + 0.5);
    }

    public static int pxToDp(int px) {
        return (int) (px / density + 0.5);
    }

    public static int pxToSp(int px) {
        return (int) (px / scaledDensity + 0.5);
    }

    /**
     * Applies whatever setOrientation last stored, or unspecified if it never ran.
     */
    public static void restoreOrientation(Activity activity) {
        activity.setRequestedOrientation(requestedOrientation);
    }

    public static void setOrientation(int request) {
        requestedOrientation = request;
    }

    /**
     * Seven entries each, as many as ThemeType has constants.
     */
    public static String[] backgroundNames = {
            "bg0",
            "bg0",
            "bg0",
            "bg0",
            "bg0",
            "bg0",
            "bg0",
    };
    public static String[] cardBackNames = {
            "cardback21",
            "cardback21",
            "cardback21",
            "cardback21",
            "cardback21",
            "cardback21",
            "cardback21",
    };


    public enum ThemeType {
        original,
        zbnetwork,
        lelenetwork,
        tigerllc,
        wolfllc,
        eagleinc,
        amber_moore
    }

}
