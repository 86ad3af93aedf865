/*
 * Builds interstitial and banner ads from JSON configs through AdConfig and records what their
 * listeners hear, running the main looper by hand so each load finishes before the assertions. A
 * priority list puts an Audience Network unit with an empty id ahead of two google units, so the
 * tests see a failing unit skipped, a used unit passed over, and failed loads retried on a timer
 * and on the next show.
 */
package com.utility.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdView;
import com.utility.ad.banner.BannerAd;
import com.utility.ad.banner.BannerAdListener;
import com.utility.ad.interstitial.AdEventListener;
import com.utility.ad.interstitial.BaseAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Ad units built from JSON configs the way the program builds them (util/AdConfig's shape); a
 * plain Application, since the units need nothing of the game's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdUnitsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** What an interstitial's listener heard: "failed id", "loaded id", "shown id". */
    private final List<String> heard = new ArrayList<>();
    /**
     * Records loads and failures by placement id, and shows by the id handed to onAdShown.
     */
    private final AdEventListener recorder = new AdEventListener() {
        public void onAdLoaded(BaseAd ad) { heard.add("loaded " + ad.getPlacementId()); }
        public void onAdShown(BaseAd ad, String name, String id) { heard.add("shown " + id); }
        public void onAdFailed(BaseAd ad) { heard.add("failed " + ad.getPlacementId()); }
        public void onAdClicked(BaseAd ad) { }
        public void onAdClosed(BaseAd ad) { }
    };

    @Before
    public void setUp() {
        AdConfig.init(app, 1, 0);
    }

    private static JSONObject unit(String type, String id) throws Exception {
        return new JSONObject().put("type", type).put("id", id).put("valid", 30);
    }

    /** A priority list whose first unit (an empty Audience Network id) always fails to load. */
    private static JSONObject priorityList() throws Exception {
        return new JSONObject().put("type", "priority").put("ad", new JSONArray(Arrays.asList(
                unit("facebook", ""), unit("google", "first"), unit("google", "second"))));
    }

    /**
     * The show must succeed and start an AdActivity; building that activity from the started
     * intent is what makes the ad report itself shown, which is then the last entry heard.
     */
    private String showAndOpen(BaseAd ad) {
        assertTrue(ad.show());
        Robolectric.buildActivity(AdActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return heard.get(heard.size() - 1);
    }

    @Test
    public void priorityInterstitialShowsTheFirstReadyUnitAndFallsBack() throws Exception {
        BaseAd ad = AdConfig.createInterstitialAd(priorityList());
        ad.setListener(recorder);
        shadowOf(Looper.getMainLooper()).idle();
        // containsAll, because the order of the three load callbacks is not checked; the failed
        // unit's empty id leaves "failed " with nothing after it.
        assertTrue(heard.containsAll(Arrays.asList("failed ", "loaded first", "loaded second")));

        assertEquals("shown first", showAndOpen(ad));
        // The first one is used up until it is closed, so the next break falls back to the second.
        assertEquals("shown second", showAndOpen(ad));
        // Both google units are used and neither was closed, so nothing is left to show.
        assertFalse(ad.show());
    }

    @Test
    public void priorityBannerShowsTheFirstLoadedUnit() throws Exception {
        BannerAd banner = AdConfig.createBannerAd(priorityList());
        List<String> loaded = new ArrayList<>();
        banner.setListener(new BannerAdListener() {
            public void onAdLoaded(BannerAd ad) { loaded.add(ad.getPlacementId()); }
            public void onAdShown(BannerAd ad) { }
            public void onAdClicked(BannerAd ad) { }
        });
        FrameLayout container = new FrameLayout(app);
        banner.show(container);
        shadowOf(Looper.getMainLooper()).idle();

        // Only the first google unit reports a load; the banner stops at the first that succeeds.
        assertEquals(Arrays.asList("first"), loaded);
        assertEquals(1, container.getChildCount());
        AdView shown = (AdView) container.getChildAt(0);
        assertEquals("first", shown.getAdUnitId());
        // Visibility set on the banner reaches the AdView inside the container.
        banner.setVisibility(View.GONE);
        assertEquals(View.GONE, shown.getVisibility());
    }

    @Test
    public void failedInterstitialLoadIsRetriedThreeTimesThenOnTheNextShow() throws Exception {
        BaseAd ad = AdConfig.createInterstitialAd(unit("facebook", ""));
        ad.setListener(recorder);
        shadowOf(Looper.getMainLooper()).idle();
        // The first load fails once.
        assertEquals(1, heard.size());

        for (int retry = 1; retry <= 4; retry++) {
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            // Each 30 s of looper time brings one more failed retry, up to three: after retries 1
            // to 4 the counts are 2, 3, 4 and 4.
            assertEquals(Math.min(retry, 3) + 1, heard.size());
        }
        // show fails with nothing loaded and starts a new load, whose failure is the fifth entry.
        assertFalse(ad.show());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, heard.size());
    }
}
