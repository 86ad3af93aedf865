/*
 * Holds a process-wide on or off flag in a private static string that starts off, toggled by
 * setActive and read by isActive.
 */
package org.valmedex.state;

public class OcFlag {
	private static String value = "";
	public static boolean isActive()
	{
		if (value.equals("oc"))
			return true;
		else
			return false;
	}
	
	public static void setActive(boolean status)
	{
		if (status)
			value = "oc";
		else
			value = "";
	}
}
