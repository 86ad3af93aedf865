/*
 * Holds a process-wide on or off flag in a static string that starts off; AdHelper.logAdStartup
 * reads it to choose its begin or end event.
 */
package org.valmedex.state;

public class AtBeginFlag {
	private static String value = "";
	public static boolean isActive()
	{
		if (value.equals("atBegin"))
			return true;
		else
			return false;
	}
	
	public static void setActive(boolean status)
	{
		if (status)
			value = "atBegin";
		else
			value = "";
	}
}
