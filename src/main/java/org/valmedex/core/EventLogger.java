/*
 * Forwards event names to FlurryAgent; logEvent and logAdEvent behave identically, and the
 * orientation event sends "Port" or "Land" based on OrientationUtil.
 */
package org.valmedex.core;

import com.flurry.android.FlurryAgent;

public class EventLogger {
	
	public static void logEvent(String event){
			FlurryAgent.logEvent(event);
	}
	
	public static void logAdEvent(String event){
			FlurryAgent.logEvent(event);
	}
	
	public static void logOrientationEvent(){
		if (OrientationUtil.isPortrait()){
			logEvent("Port");
		}
		else{
			logEvent("Land");
		}
	}
}
