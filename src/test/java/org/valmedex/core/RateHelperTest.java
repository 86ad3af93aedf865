/*
 * Walks one RateHelper through its prompt conditions, with the preferences, the launch counter and
 * the ad-block flag all shared through static state. It raises the win total, backdates the first
 * launch and records a second launch one step at a time, asserting no prompt until all three hold.
 * Blocking ads then stops the prompt again.
 */
package org.valmedex.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RateHelperTest {

    @Test
    public void asksOnTheWinTotalsAfterAnHourAndASecondLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        SharedPreferences prefs = SettingsStore.getPrefs(app);
        // The store is cleared first so that win totals, launch times or flags left by other tests
        // cannot satisfy a condition early.
        prefs.edit().clear().commit();
        RateHelper rate = new RateHelper();
        rate.init(prefs, null);
        LaunchCounter.recordLaunch();

        prefs.edit().putInt("KEY_WIN_TOTAL", 4).commit();
        assertFalse(rate.shouldPromptRating());
        // 12 wins also need an hour since the first launch and a second launch.
        prefs.edit().putInt("KEY_WIN_TOTAL", 12).commit();
        assertFalse(rate.shouldPromptRating());
        // Backdating the first launch by two hours meets the one-hour rule without waiting.
        prefs.edit().putLong("firstin", System.currentTimeMillis() - 2 * 3600000L).commit();
        assertFalse(rate.shouldPromptRating());
        LaunchCounter.recordLaunch();
        assertTrue(rate.shouldPromptRating());
        AdHelper.setAdBlocked(prefs, true);
        assertFalse(rate.shouldPromptRating());
        // The flag is reset because it lives in the shared preferences.
        AdHelper.setAdBlocked(prefs, false);
    }
}
