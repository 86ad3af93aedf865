/*
 * Supplies a fixed version name assembled from two literals.
 */
package com.raldarel.spider.util;

public class Version {
    public static String getVersionName() {
        return "3.10" + ".3";
    }
}
