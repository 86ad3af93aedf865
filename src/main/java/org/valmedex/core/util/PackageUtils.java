package org.valmedex.core.util;

import android.content.pm.PackageManager;

import org.valmedex.core.AppContext;

public class PackageUtils {
	/**
	 * True when the PackageManager knows the package (it must be visible to this app).
	 */
	public static boolean isInstalled(String packageName) {
		try {
			// Flag 0 asks for no extra details; only whether the lookup succeeds matters.
			AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
