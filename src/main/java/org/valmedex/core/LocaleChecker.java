/*
 * Reports whether the default locale's language code starts with "ja", which holds for a locale
 * such as ja_JP.
 */
package org.valmedex.core;

import java.util.Locale;

public class LocaleChecker {
	public static boolean isJapaneseLocale(){
		
		String language = Locale.getDefault().getLanguage().toLowerCase();
		
		if( language.indexOf("ja") == 0){
			return true;
		}
		else{
			return false;
		}
	}
}
