/*
 * Lists six fixed custom day event names, which the application registers with Analytics.
 */
package com.raldarel.spider.challenge;

public interface CustomDayEvents {

    String[] customDayNames = {
            "custom-day-1",
            "custom-day-2",
            "custom-day-3",
            "custom-day-4",
            "custom-day-5",
            "custom-day-6"
    };
}
