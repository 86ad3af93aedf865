/*
 * Holds a process-wide on or off flag as a private static string, written by setActive and read by
 * isActive; the flag starts off.
 */
package org.valmedex.state;

public class AfterAnimLogicFlag {
	private static String value = "";
	public static boolean isActive()
	{
		if (value.equals("AfterAnimLogic"))
			return true;
		else
			return false;
	}
	
	public static void setActive(boolean status)
	{
		if (status)
			value = "AfterAnimLogic";
		else
			value = "";
	}
}
