/*
 * Stand-in for the analytics facade, which no registry serves. It keeps the debug flag and app
 * version in DeviceInfo, registers the custom event names, and logs each event on the scheduler
 * thread; it sends nothing.
 */
package com.c.a;

import com.app.analytics.logging.Logger;
import com.c.a.device.DeviceInfo;
import com.c.a.scheduler.Block;
import com.c.a.scheduler.TimedBlockScheduler;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Analytics {
    private static final Set<String> customEvents = new HashSet<>();

    public static void setDebuggable(boolean debuggable) {
        DeviceInfo.setDebuggable(debuggable);
    }

    public static void setAppVersion(String appVersion) {
        DeviceInfo.setAppVersion(appVersion);
    }

    public static synchronized void addCustomEvents(String[] customEventNames) {
        customEvents.addAll(Arrays.asList(customEventNames));
    }

    public static void logEvent(final String event) {
        final boolean custom;
        synchronized (Analytics.class) {
            custom = customEvents.contains(event);
        }
        TimedBlockScheduler.schedule(new Block() {
            @Override
            public void execute() {
                Logger.debug((custom ? "custom event " : "event ") + event + " (version "
                        + DeviceInfo.getAppVersion() + ", debug " + DeviceInfo.isDebuggable() + ")");
            }

            @Override
            public String describe() {
                return event;
            }
        });
    }
}
