/*
 * Holds a process-wide on or off flag in a static string that starts off; AdHelper.logAdStartup
 * reads it to decide whether to log a splash event.
 */
package org.valmedex.state;

public class SplashFlag {
	private static String value = "";
	public static boolean isActive()
	{
		if (value.equals("Splash"))
			return true;
		else
			return false;
	}
	
	public static void setActive(boolean status)
	{
		if (status)
			value = "Splash";
		else
			value = "";
	}
}
