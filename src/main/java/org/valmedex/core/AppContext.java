/*
 * Holds a process-wide Context and a lazily computed debuggable flag for static helpers.
 * setContext must run before any helper dereferences getContext().
 */
package org.valmedex.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppContext {
	static Context context; 
	
	public static void setContext(Context c){
		context = c;
	}
	public static Context getContext(){
		return context;
	}	
	
	private static Boolean debuggable = null;

	public static boolean isDebuggable() {
		// Returns false until initDebuggable has run.
		return debuggable == null ? false : debuggable;
	}

	public static void initDebuggable(Context context) {
		// Computed once; later calls keep the first answer, even when given another context.
		if (debuggable == null) {
			final Context appContext = context.getApplicationContext();
			debuggable = (appContext != null && ((context
					.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
		}
	}
}
