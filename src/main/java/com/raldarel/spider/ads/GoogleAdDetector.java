/*
 * Thin static wrappers that send two fixed Flurry event names, one for the ad-detect show case and
 * one for the black case.
 */
package com.raldarel.spider.ads;

import com.flurry.android.FlurryAgent;

public class GoogleAdDetector {
    public static void logAdDetectShow(){
        FlurryAgent.logEvent("google-ad-detect-show");
    }
    public static void logAdDetectBlack(){
        FlurryAgent.logEvent("google-ad-detect-black");
    }
}
