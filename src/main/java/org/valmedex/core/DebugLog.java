/*
 * Wraps Android debug logging, with each method writing its message under its own fixed tag
 * through writeLog. Only logModule checks AppContext.isDebuggable before writing; the other
 * methods write without checking, and checkDebug writes nothing.
 */
package org.valmedex.core;

import android.util.Log;

public class DebugLog {


	public static void logAnim(String str) {
		
		AppContext.isDebuggable();
		writeLog("anim--",str);
	}

	public static void logModule(String str) {
		// Stays silent until AppContext.initDebuggable has set the flag to true.
		if (AppContext.isDebuggable() == true ){
			writeLog("module--",str);
		}
	}
	
	public static void checkDebug(String str) {
		AppContext.isDebuggable();
	}
	
	public static void logDs(String str) {
		AppContext.isDebuggable();
		writeLog("ds--",str);
	}

	public static void logBd(String str) {
		writeLog("bd--", str);
		
		AppContext.isDebuggable();
	}	
	
	public static void logPurchase(String str) {
		
		AppContext.isDebuggable();
		writeLog("purchase--",str);
	}
	
	public static void logMagic(String str) {
		AppContext.isDebuggable();
		writeLog("magic--",str);
	}	

	public static void logPhaseOne(String str) {
		
		AppContext.isDebuggable();
		writeLog("zhangsan--",str);
	}	

	public static void logPhaseTwo(String str) {
		
		AppContext.isDebuggable();
		writeLog("lisi--",str);
	}	
	
	public static void logPhaseThree(String str) {
		
		AppContext.isDebuggable();
		writeLog("wangwu--",str);
	}	
	
	public static void logPhaseFour(String str) {
		
		AppContext.isDebuggable();
		writeLog("zhouba--",str);
	}
	
	public static void logCard(String str) {
		
		AppContext.isDebuggable();
		writeLog("card--",str);
	}

	
	private static void writeLog(String tag,String str)
	{
		// A null message is replaced with placeholder text, so a null still produces a visible
		// line under the tag.
		if (str == null)
			Log.d(tag, "$$   a str is null !!");
		else
			Log.d(tag, str);
	}
}
