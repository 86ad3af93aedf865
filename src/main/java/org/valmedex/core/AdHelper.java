/*
 * Reads and writes an ad-blocking flag in given preferences, tests the default locale against
 * fixed country and language lists, and reports ad startup state to the event logger. logAdStartup
 * reads the static AtBegin, Hint and Splash flags when it is called, so its events reflect
 * whatever those flags hold at that moment.
 */
package org.valmedex.core;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.valmedex.state.AtBeginFlag;
import org.valmedex.state.HintFlag;
import org.valmedex.state.SplashFlag;

public class AdHelper {
	//判断广告是否屏蔽
	public static boolean isAdBlocked(SharedPreferences prefs) {
		// The flag is stored under key "adblk"; if the key is absent, ads count as not blocked.
		return prefs.getBoolean("adblk", false);
	}
	
    //设置广告屏蔽状态
	public static void setAdBlocked(SharedPreferences prefs, boolean value) {
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("adblk", value);
		// commit writes synchronously, so a later read in the same process sees the new value.
		prefsEditor.commit();
	}
	
	public static boolean isRestrictedCountry()
	{
		// Only the country part of the default locale is compared, lowercased; a locale with no
		// country gives an empty string, which matches nothing in the list.
		String countryCode = Locale.getDefault().getCountry().toLowerCase();
		String[] restrictedContries = new String[]{"ru","br","hi","mx",
					"ar","cl","in","co","ua","tr","pe"};
		
		List<String> restList = new ArrayList<String>();		
        restList.addAll(Arrays.asList(restrictedContries));

        if (restList.contains(countryCode))
        	return true;
        else 
        	return false;
	}

	public static boolean isFrenchGermanLocale()
	{
		String countryCode = Locale.getDefault().getCountry().toLowerCase();
		String languageCode = Locale.getDefault().getLanguage().toLowerCase();
		String[] restrictedContries = new String[]{"fr","de",
				};
		String[] restrictedLanguages = new String[]{"fr","de",
				};
		List<String> restList = new ArrayList<String>();
        List<String> langList = new ArrayList<String>();		
        restList.addAll(Arrays.asList(restrictedContries));
        langList.addAll(Arrays.asList(restrictedLanguages));
        boolean langChecker = false;
        for (String lang : langList)
        {
        	// Each listed code goes through Locale.getLanguage so it has the same form as the
        	// default locale's language code.
        	if(new Locale(lang).getLanguage().equals(languageCode))
        		langChecker = true;
        }

        // Both parts must match: fr_CA fails on the country and en_DE fails on the language.
        if (restList.contains(countryCode) && langChecker)
        	return true;
        else 
        	return false;
	}
	
	public static void logAdStartup(String mobId){
		// Exactly one of the begin or end events is logged per call, and the hint and splash
		// events are added independently of it.
		if (!AtBeginFlag.isActive())
			EventLogger.logAdEvent("end mob ad");
		else
			EventLogger.logAdEvent("begin mob ad");

		if (HintFlag.isActive())
			EventLogger.logAdEvent("hint ad");
		if (SplashFlag.isActive())
			EventLogger.logAdEvent("splash ad");
		logInterstitialId(mobId);
	}
	
	public static void logInterstitialId(String mobId){
			EventLogger.logEvent("MOB_INTER_ID:" + mobId);
	}
}
