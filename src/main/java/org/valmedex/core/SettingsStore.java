/*
 * Caches one SharedPreferences instance on the first request, named by prefsName at that time.
 * Later changes to prefsName, and the context passed to later calls, have no effect on the cached
 * instance.
 */
package org.valmedex.core;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
	public static  String  prefsName = "user_setting";	
	static SharedPreferences prefs;
	public static SharedPreferences getPrefs(Context context) {
		
		if (prefs == null ){
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		
		return prefs;
	}
	
}
