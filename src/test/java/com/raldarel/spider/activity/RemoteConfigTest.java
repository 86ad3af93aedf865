/*
 * Launches MainActivity with the cc_logs times set far in the past, so its config fetch goes out
 * at once, and checks what the player then sees. Each served test writes a config into a temporary
 * file and serves it from a local ConfigServer on the port named in the config_host string; the
 * last test serves nothing. startAndAwaitFetch waits for the fetch and runs the main looper before
 * the test reads the banner text or the update dialog, and tearDown puts back the SSL socket
 * factory that start replaced.
 */
package com.raldarel.spider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumstudiocoltd.spidersolitaire.R;
import com.utility.config.ConfigServer;

import java.io.File;
import java.nio.file.Files;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The config server's answer as a player meets it, on a launch long after install and after the
 * last check (so that MainActivity's fetch goes out at once).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * A time far in the past for both stored times; it is also the value the wait loop and the
     * no-server test compare lc against to see that a check was recorded.
     */
    private static final long LONG_AGO = -(1L << 40);
    /**
     * An ad object with a google unit for each of the four placements; the portrait banner's id is
     * the one the first test expects to see.
     */
    private static final String AD = "\"ad\":{\"portBanner\":{\"type\":\"google\",\"id\":\"server-port\"},"
            + "\"landBanner\":{\"type\":\"google\",\"id\":\"server-land\"},"
            + "\"portInterstitial\":{\"type\":\"google\",\"id\":\"i1\"},"
            + "\"landInterstitial\":{\"type\":\"google\",\"id\":\"i2\"}}";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Read before any test changes it, so tearDown can put it back after start installs the
     * server's factory for every HttpsURLConnection.
     */
    private final SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    /**
     * The preferences whose fi and lc entries decide whether MainActivity's fetch goes out; the
     * same object is polled to see when the check has happened.
     */
    private final SharedPreferences times = RuntimeEnvironment.getApplication()
            .getSharedPreferences("cc_logs", 0);
    private ConfigServer server;

    @Before
    public void launchedLongAgo() {
        // commit writes at once, so both values are in place before MainActivity reads them during
        // start.
        times.edit().putLong("fi", LONG_AGO).putLong("lc", LONG_AGO).commit();
    }

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        if (server != null) server.stop();
    }

    /**
     * Starts MainActivity against a stand-in server serving config at the setting's host and
     * port, and waits for its answer.
     */
    private MainActivity start(String config) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), config.getBytes());
        String host = RuntimeEnvironment.getApplication().getString(R.string.config_host);
        // The port is whatever follows the first colon of config_host, so the server listens where
        // MainActivity will connect; with no colon, indexOf gives -1, the whole string is parsed
        // and parseInt throws.
        server = new ConfigServer(file, Integer.parseInt(host.substring(host.indexOf(':') + 1)));
        // HTTPS connections then use the server's client context, so the fetch accepts this
        // server's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
        return startAndAwaitFetch();
    }

    private MainActivity startAndAwaitFetch() throws Exception {
        MainActivity activity = Play.start(null).get();
        // Polls every 50 ms, at most 200 times (10 s), until lc no longer holds LONG_AGO, the sign
        // that the fetch recorded its check.
        for (int i = 0; i < 200 && times.getLong("lc", LONG_AGO) == LONG_AGO; i++) Thread.sleep(50);
        // Any thread with a frame from a class whose name starts with ConfigCenter is then joined,
        // up to 10 s each, so its work is finished before the assertions.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : thread.getStackTrace()) {
                if (e.getClassName().startsWith("com.utility.config.ConfigCenter")) {
                    thread.join(10000);
                    break;
                }
            }
        }
        // Runs what the fetch posted to the main looper, such as the dialog or the new banner,
        // before the test looks.
        Play.idle();
        return activity;
    }

    /**
     * Joins the text of every TextView under view, depth first in child order; any other leaf adds
     * nothing, so a view with no text gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Asserts that the latest dialog is showing the update_available message and returns it.
     */
    private static AlertDialog prompt(MainActivity activity) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.update_available),
                ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        return dialog;
    }

    @Test
    public void serverAdObjectReplacesTheDefaultBanner() throws Exception {
        // The config has an ad object and no udtype, so the banner changes and no dialog appears.
        MainActivity activity = start("{" + AD + "}");
        assertEquals("Ad server-port", texts(activity.findViewById(R.id.adContainer)));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void normalUpdatePromptClosesOnCancel() throws Exception {
        AlertDialog dialog = prompt(start("{\"udtype\":\"1\",\"n\":\"org.example.game\"}"));
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdatePromptOnlyLeadsToTheStore() throws Exception {
        // With udtype 3, Cancel is hidden and Back leaves the dialog up, so OK is the only way on.
        MainActivity activity = start("{\"udtype\":\"3\",\"n\":\"org.example.game\"}");
        AlertDialog dialog = prompt(activity);
        assertEquals(View.GONE, dialog.findViewById(R.id.tvCancel).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tvOk).performClick();
        // OK opens the Play Store page for the package named by n.
        assertEquals("https://play.google.com/store/apps/details?id=org.example.game",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void noServerKeepsTheDefaultsAndShowsNothing() throws Exception {
        // start is skipped, so no server listens on the config port and the fetch gets no answer.
        MainActivity activity = startAndAwaitFetch();
        // lc still changes, so the check counts as made even without an answer.
        assertTrue(times.getLong("lc", LONG_AGO) != LONG_AGO); // it did ask
        assertEquals("Ad ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                texts(activity.findViewById(R.id.adContainer)));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
