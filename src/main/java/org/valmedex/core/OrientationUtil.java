/*
 * Reports whether the configuration of AppContext's context is portrait; any other orientation
 * value counts as not portrait.
 */
package org.valmedex.core;

import android.content.res.Configuration;

public class OrientationUtil {
	public static boolean isPortrait(){
		return AppContext.getContext().getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_PORTRAIT;
	}
}
