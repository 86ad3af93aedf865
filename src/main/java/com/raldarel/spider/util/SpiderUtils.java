/*
 * Records install and upgrade information in a private preferences file named version. init must
 * run once before the getters, which otherwise throw IllegalStateException; later init calls
 * return at once.
 */
package com.raldarel.spider.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldarel.spider.helper.GameFileStore;
import com.raldarel.spider.model.PileGroup;

public class SpiderUtils {
    private static final int CURRENT_VERSION = 43;

    private static SharedPreferences prefs;

    public static synchronized void init(Context context) {
        if (prefs != null) return;

        prefs = context.getSharedPreferences("version", Context.MODE_PRIVATE);
        PileGroup stats = GameFileStore.loadStats();
        // A missing stats file, or zero games played in all three piles, counts as a fresh
        // install.
        boolean freshInstall = stats == null || (stats.getFirstPile().getWins() + stats.getFirstPile().getLosses() == 0
                && stats.getSecondPile().getWins() + stats.getSecondPile().getLosses() == 0
                && stats.getThirdPile().getWins() + stats.getThirdPile().getLosses() == 0);

        // Read before anything is written, so an upgrade from stored 42 stores last_version 42 and
        // current_version 43; on a first run the value is 0.
        int lastVersion = getCurrentVersion();
        // 1 represents old version
        if (getInstallVersion() == 0) {
            // Written only while install_version is unset: a fresh install stores the current
            // version with the current time, otherwise 1 with time 0.
            prefs.edit()
                 .putInt("install_version", freshInstall ? CURRENT_VERSION : 1)
                 .putLong("install_time", freshInstall ? System.currentTimeMillis() : 0)
                 .apply();
        }

        if (lastVersion < CURRENT_VERSION) {
            prefs.edit()
                 .putInt("current_version", CURRENT_VERSION)
                 .putInt("last_version", lastVersion)
                 .apply();
        }
    }

    public static int getCurrentVersion() {
        ensureInit();
        return prefs.getInt("current_version", 0);
    }

    public static int getInstallVersion() {
        ensureInit();
        return prefs.getInt("install_version", 0);
    }

    public static long getInstallTime() {
        ensureInit();
        return prefs.getLong("install_time", 0);
    }

    private static synchronized void ensureInit() {
        if (prefs == null) throw new IllegalStateException("init first");
    }

}
