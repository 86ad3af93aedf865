/*
 * Application entry point that sets up analytics, date support, shared utilities and ad screen
 * monitoring, then sends the challenge return report. It also keeps the application context in a
 * static field so other code can reach it through getAppContext.
 */
package com.raldarel.spider.game;

import android.app.Application;
import android.content.Context;

import com.c.a.Analytics;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.raldarel.spider.activity.SettlementFragment;
import com.raldarel.spider.challenge.ChallengeStats;
import com.raldarel.spider.challenge.CustomDayEvents;
import com.raldarel.spider.util.SpiderUtils;
import com.sytefen.screen.black.detector.BlackScreenDetector;

import org.valmedex.core.AppContext;

/**
 * Main application.
 */
public class App extends Application {
    /**
     * Assigned at the start of onCreate, so getAppContext returns null before that point.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Uses flurryListener, which the constructor has already set because field initializers
        // run before onCreate.
        initFlurry();
        AppContext.setContext(appContext);
        AppContext.initDebuggable(this);
        // Runs before ChallengeStats.logReturnStats, which reads LocalDate and ZoneId from
        // ThreeTenABP.
        AndroidThreeTen.init(this);
        SettlementFragment.preloadAnimation(this);
        SpiderUtils.init(this);
        Analytics.setDebuggable(false);
        Analytics.setAppVersion("3.10.3");
        Analytics.addCustomEvents(CustomDayEvents.customDayNames);
        BlackScreenDetector.init(this);
        BlackScreenDetector.monitorActivities("com.google.android.gms.ads.AdActivity");
        // Comes last, after SpiderUtils.init and AndroidThreeTen.init, because it reads install
        // data from SpiderUtils and works with ThreeTen dates.
        ChallengeStats.logReturnStats(this);
    }

    private void initFlurry(){
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withListener(flurryListener)
                .build(this, "YOUR_FLURRY_API_KEY");
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The session callback is empty, so the listener reacts to no Flurry events.
     */
    FlurryAgentListener flurryListener = new FlurryAgentListener() {
        @Override
        public void onSessionStarted() {

        }
    };
}
