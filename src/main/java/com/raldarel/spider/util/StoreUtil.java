/*
 * Reports whether either of two store package names appears among the installed packages,
 * returning true at the first match and scanning the whole list otherwise.
 */
package com.raldarel.spider.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.raldarel.spider.game.App;

import java.util.List;

public class StoreUtil {

    public static boolean hasPlayStore() {
        PackageManager packageManager = App.getAppContext().getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo packageInfo : packages) {
            if (packageInfo.packageName.equals("com.google.market") || packageInfo.packageName.equals("com.android.vending")) {
                return true;
            }
        }
        return false;
    }

}
