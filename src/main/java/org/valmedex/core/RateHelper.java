/*
 * Decides when to offer a rating prompt, and opens the store page or a feedback mail. Call init
 * first with the preferences that hold the win total, launch count, first-launch time and "rted"
 * flag; a non-null flag list must have at least ten entries. Both prompt checks share the same
 * guards and differ only in the win totals that trigger them. rateApp and sendFeedback both set
 * "rted", after which neither check returns true.
 */
package org.valmedex.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RateHelper {
	SharedPreferences prefs;	
	List<Boolean> boolFlags;
	public void init(SharedPreferences prefs, List<Boolean> boolFlags) {
		this.prefs = prefs;
		this.boolFlags = boolFlags;
	}
	//只有在满足5，12，20，30时弹出来
	public boolean shouldPromptRating(){
		if (isAdBlocked())
			return false;
		
		if (prefs.getBoolean("rted", false))
			return false;
		
		// Flag entries 9 and 8 each block the prompt when they are true.
		if (boolFlags!=null && boolFlags.get(9).booleanValue())
			return false;
		
		if (boolFlags!=null && boolFlags.get(8).booleanValue())
			return false;
		
		long firstin = prefs.getLong("firstin", 0);
		boolean hourPassed = false;
		long curtime = System.currentTimeMillis();
		// firstin defaults to 0, so if no first launch was stored, the elapsed time spans the
		// whole epoch and this test passes. The window is 10 minutes when debuggable and one hour
		// otherwise.
		hourPassed = (curtime - firstin) > (AppContext.isDebuggable() ? 600000 : 3600000);
		int score = getWinTotal();
		// A total of exactly 5 prompts regardless of elapsed time or launch count.
		boolean lowScore = (5 == score);
		if(lowScore)
			return true;
		
		// For example, a total of 20 with two launches and an hour elapsed prompts, while 20 with
		// only one launch does not.
		boolean aimScore = (12 == score || 20 == score || 30 == score);
		
		//at least two starts
		return aimScore && hourPassed && prefs.getInt("LAUNCH_CNT", 0) >= 2;
	}
	
	public int getWinTotal() {
		return prefs.getInt("KEY_WIN_TOTAL", 0);
	}
	
	private boolean isAdBlocked() {
		return AdHelper.isAdBlocked(prefs);
	}
//判断是否是目标地区
	boolean isTargetRegion(){
		
		// A US country code qualifies at once, before the time-zone test.
		String countryCode = Locale.getDefault().getCountry().toLowerCase();
		if (countryCode.equals("us")){
			return true;
		}
		
		// Integer division truncates the raw offset to whole hours and ignores daylight saving;
		// for example, UTC-5:30 becomes -5 and fails the range test below.
		int timeZoneOffset = TimeZone.getDefault().getRawOffset()/(60*60*1000);
		String language = Locale.getDefault().getLanguage().toLowerCase();
		
		// Offsets from -6 through -9 qualify, except that within this band a language starting
		// with "pt" is rejected.
		if( ( timeZoneOffset < -5) && (timeZoneOffset > -10)) {
			if (language.toLowerCase().indexOf("pt") == 0){
				
				return false;
			}
			else{
				return true;
			}
		}
		else {

			return false;
		}
	}
	
	public boolean isEligibleRegion(){
		int score = getWinTotal();
		boolean lowScore = (5 == score);
		if(lowScore)
			return true;
		
		// Otherwise the region is eligible when it is a target region or when the default locale
		// is exactly zh_CN.
		return isTargetRegion() || Locale.SIMPLIFIED_CHINESE.equals(Locale.getDefault());
	}
	
	public boolean shouldPromptLate(){
				
		if (isAdBlocked())
			return false;
		
		if (prefs.getBoolean("rted", false))
			return false;
		
		if (boolFlags!=null && boolFlags.get(9).booleanValue())
			return false;
		
		if (boolFlags!=null && boolFlags.get(8).booleanValue())
			return false;

		int score = getWinTotal();
		long firstin = prefs.getLong("firstin", 0);
		boolean hourPassed = false;
		long curtime = System.currentTimeMillis();
		hourPassed = (curtime - firstin) > (AppContext.isDebuggable() ? 600000 : 3600000);
		boolean lowScore = (5 == score);
		if(lowScore)
			return true;
		
		// Applies the same rules as shouldPromptRating, but at totals of 8, 16 and 24.
		boolean aimScore = (8 == score || 16 == score || 24 == score);
		

		
		//at least two starts
		return aimScore && hourPassed && prefs.getInt("LAUNCH_CNT", 0) >= 2;
	}

	public void rateApp(Context context){
		
		SharedPreferences.Editor ed = prefs.edit();
		// The flag is set before launching, so a failed launch still counts as rated.
		ed.putBoolean("rted", true);
		ed.commit();
		
		List<ResolveInfo> list = null;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));  
		  
		PackageManager pm = context.getPackageManager();
		
		// Lists only the activities that can handle the market URI by default.
		list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		
		boolean res = false;
		for(int i=0;i<list.size();++i){
			
			// When the store app is among the handlers, the intent is pinned to its activity.
			if(list.get(i).activityInfo.packageName.equals("com.android.vending")){
				
				Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
				intent2.setClassName(list.get(i).activityInfo.packageName, list.get(i).activityInfo.name);
				
				try{
					context.startActivity(intent2);
				}
				catch(Exception e){
					e.printStackTrace();
				}
				
				res = true;
				break;
			}
		}
		// If no store handler was found, falls back to the web page for the same package.
		if(res == false){
			Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
			try{
				context.startActivity(intent2);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public void sendFeedback(Context context,String email){
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean("rted", true);
		ed.commit();
		
		Intent intent = new Intent(Intent.ACTION_SENDTO);    
		// The argument is parsed directly as the ACTION_SENDTO data, so it should be a full URI
		// such as one beginning with mailto:.
		intent.setData(Uri.parse(email));    
		intent.putExtra(Intent.EXTRA_SUBJECT, "Solitaire Support");    
		intent.putExtra(Intent.EXTRA_TEXT, "Edit My Suggestion"); 

		try{
			context.startActivity(intent);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
