/*
 * Keeps a launch count and a first-launch timestamp in the settings preferences obtained through
 * AppContext, whose context must be set first. RateHelper reads keys with these same names when it
 * decides whether to ask for a rating.
 */
package org.valmedex.core;

import android.content.Context;
import android.content.SharedPreferences;

public class LaunchCounter {
	public static void recordLaunch()
	{
		Context context = AppContext.getContext();
		SharedPreferences prefs = SettingsStore.getPrefs(context);
    	SharedPreferences.Editor ed = prefs.edit();	
    	long firstin = prefs.getLong("firstin", 0);
    	int cnt = prefs.getInt("LAUNCH_CNT", 0);
    	cnt++;
    	ed.putInt("LAUNCH_CNT", cnt);
		  	// A stored 0 means no launch has been recorded, so the timestamp is written only once;
		  	// for example, the first call stores a count of 1 together with the current time.
		  	if (firstin == 0) {
			  		long curtime = System.currentTimeMillis();
			  		ed.putLong("firstin", curtime);
			  		ed.commit();
		  	}
			else
				ed.commit();
	}
	
	public static void setLaunchCount(int count){
		
		Context context = AppContext.getContext();
		SharedPreferences prefs = SettingsStore.getPrefs(context);
    	SharedPreferences.Editor ed = prefs.edit();	
    	ed.putInt("LAUNCH_CNT", count);
		ed.commit();
	}
	
	public static int getLaunchCount()
	{
			Context context = AppContext.getContext();		
			SharedPreferences prefs = SettingsStore.getPrefs(context);
			return prefs.getInt("LAUNCH_CNT", 0);
	}
}
