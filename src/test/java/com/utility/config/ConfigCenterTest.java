/*
 * Checks ConfigCenter apart from MainActivity: when fetchAsync agrees to ask, according to the fi
 * and lc times in cc_logs, and that a config fetched from a local ConfigServer is read back from
 * the cache by a later ConfigCenter that cannot reach any server. The last test swaps the server's
 * handlers through reflection to send an answer in two pieces and checks that the whole of it is
 * read.
 */
package com.utility.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldarel.spider.util.AdConfig;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What MainActivity's tests (RemoteConfigTest) do not reach: when a fetch may go out, and the
 * served config read back from the cache on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigCenterTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private final SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private ConfigServer server;

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void asksNotInTheFirstMinuteNorWithinFourHoursOfTheLastCheck() throws Exception {
        // Fresh preferences: this is within the first minute, so fetchAsync declines.
        assertFalse(new ConfigCenter(context, "{}", "127.0.0.1:1").fetchAsync(context));
        SharedPreferences times = context.getSharedPreferences("cc_logs", 0);
        times.edit().putLong("fi", -(1L << 40)).putLong("lc", -(1L << 40)).commit();
        // With both times far in the past, the fetch goes out.
        assertTrue(new ConfigCenter(context, "{}", "127.0.0.1:1").fetchAsync(context));
        // Waits up to 10 s, in 50 ms steps, for the fetch to record its check, which turns lc from
        // negative to non-negative.
        for (int i = 0; i < 200 && times.getLong("lc", 0) < 0; i++) Thread.sleep(50);
        // Right after a check the next call declines, within four hours of the last check.
        assertFalse(new ConfigCenter(context, "{}", "127.0.0.1:1").fetchAsync(context));
    }

    @Test
    public void nextStartReadsTheServedConfigFromTheCache() throws Exception {
        File file = tmp.newFile("config.json");
        Files.write(file.toPath(), "{\"ad\":{\"portBanner\":{\"type\":\"facebook\",\"id\":\"p1\"}},\"udtype\":\"1\"}".getBytes());
        // Port 0 lets the system pick a free port; host() gives the address to fetch from.
        server = new ConfigServer(file, 0);
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
        // fetchFromServer finishes before the server is stopped, so its answer is already cached.
        new ConfigCenter(context, AdConfig.buildAdConfigJson(), server.host()).fetchFromServer(context);
        server.stop();
        server = null;

        // This center's host cannot answer, so what it reads comes from the cache.
        ConfigCenter cached = new ConfigCenter(context, AdConfig.buildAdConfigJson(), "127.0.0.1:1");
        JSONObject ad = cached.getJsonObject("ad");
        assertEquals("p1", ad.getJSONObject("portBanner").getString("id"));
        // The ad object is the served one as it was sent, and it has no landBanner entry.
        assertFalse(ad.has("landBanner"));
        assertEquals("1", cached.getString("udtype"));
    }

    @Test
    public void aConfigSentInTwoPiecesIsReadWhole() throws Exception {
        server = new ConfigServer(tmp.newFile(), 0);
        Field field = ConfigServer.class.getDeclaredField("server");
        field.setAccessible(true);
        // Reaches the ConfigServer's private HttpServer so its handlers can be replaced.
        HttpServer https = (HttpServer) field.get(server);
        byte[] body = "{\"n\":\"org.example.game\"}".getBytes();
        for (int i = 0; i < body.length; i++) body[i] -= 43; // as the server sends it
        // Both paths get the split answer, so whichever one the fetch asks for sends it.
        for (String path : new String[] {"/cgi-bin/android/useslog", "/cgi-bin/config_test/useslog"}) {
            https.removeContext(path);
            https.createContext(path, exchange -> {
                // A length of 0 makes HttpServer send the body chunked, with no length given in
                // advance.
                exchange.sendResponseHeaders(200, 0);
                OutputStream out = exchange.getResponseBody();
                // The first 10 bytes are sent and flushed, then the rest 300 ms later, so a reader
                // that stops at the first piece would get broken JSON.
                out.write(body, 0, 10);
                out.flush();
                try { Thread.sleep(300); } catch (InterruptedException e) { }
                out.write(body, 10, body.length - 10);
                out.close();
            });
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
        ConfigCenter center = new ConfigCenter(context, "{}", server.host());
        center.fetchFromServer(context);
        // The value can only be read if both pieces were put together.
        assertEquals("org.example.game", center.getString("n"));
    }
}
