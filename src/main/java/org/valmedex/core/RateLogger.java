/*
 * Logs rating-dialog events through EventLogger, each prefixed with the id in brackets. Each
 * method uses its first label only when type is true and id is non-null; otherwise it logs the
 * alternate label, and a null id appears as "null" in the text.
 */
package org.valmedex.core;

public class RateLogger {
	public static void logRateResult(boolean type, String id){
			if (( type == true ) && ( id != null )){
				EventLogger.logEvent("[RT-" + id + "]" + "Normal-Rted");
			}
			else{
				EventLogger.logEvent("[RT-" + id + "]" + "Special-Rted");
			}
	}
	
	public static void logRateType(boolean type, String id){
			if (( type == true ) && ( id != null )){
				EventLogger.logEvent("[RT-" + id + "]" + "Normal");
			}
			else{
				EventLogger.logEvent("[RT-" + id + "]" + "Special");
			}
	}
	
	public static void logFeedback(boolean type, String id){
			if (( type == true ) && ( id != null )){
				EventLogger.logEvent("[RT-" + id + "]" + "Feedback-Click");
			}
			else{
				EventLogger.logEvent("[RT-" + id + "]" + "Feedback-Show");
			}
	}

}
