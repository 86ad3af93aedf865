/*
 * Stand-in for the analytics facade that the code calls under the name com.c.a.b_2 (its real name
 * is unknown and no registry serves it). It keeps the debug flag and app version in DeviceInfo,
 * registers the custom event names, and logs each event on the scheduler thread; it sends nothing.
 */
package com.c.a;

import com.app.analytics.logging.Logger;
import com.c.a.device.DeviceInfo;
import com.c.a.scheduler.Block;
import com.c.a.scheduler.TimedBlockScheduler;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class b_2 {
    private static final Set<String> customEvents = new HashSet<>();

    public static void c(boolean debuggable) {
        DeviceInfo.setDebuggable(debuggable);
    }

    public static void a(String appVersion) {
        DeviceInfo.setAppVersion(appVersion);
    }

    public static synchronized void a(String[] customEventNames) {
        customEvents.addAll(Arrays.asList(customEventNames));
    }

    public static void g(final String event) {
        final boolean custom;
        synchronized (b_2.class) {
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
