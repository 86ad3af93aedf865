package com.utility.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raldarel.spider.util.AdConfig;

import java.io.File;
import java.net.ServerSocket;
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
    public void fetchReplacesDefaultAdObjectAndFiresListener() throws Exception {
        File file = tmp.newFile("config.json");
        Files.write(file.toPath(), "{\"ad\":{\"portBanner\":{\"type\":\"facebook\",\"id\":\"p1\"}},\"udtype\":\"1\"}".getBytes());
        server = new ConfigServer(file, 0);
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());

        ConfigCenter cc = new ConfigCenter(context, AdConfig.buildAdConfigJson(), server.host());
        assertTrue(cc.getJsonObject("ad").has("landBanner"));
        boolean[] updated = {false};
        cc.setUpdateListener(() -> updated[0] = true);
        cc.fetchFromServer(context); // the body of fetchAsync's thread

        assertTrue(updated[0]);

        JSONObject ad = cc.getJsonObject("ad");
        assertEquals("p1", ad.getJSONObject("portBanner").getString("id"));
        assertFalse(ad.has("landBanner"));
        assertEquals("1", cc.getString("udtype"));
        // the next start reads the same config from the cache
        ConfigCenter cached = new ConfigCenter(context, AdConfig.buildAdConfigJson(), server.host());
        assertEquals(ad.toString(), cached.getJsonObject("ad").toString());
    }

    @Test
    public void unreachableServerKeepsDefaults() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        ConfigCenter cc = new ConfigCenter(context, AdConfig.buildAdConfigJson(), "127.0.0.1:" + port);
        boolean[] updated = {false};
        cc.setUpdateListener(() -> updated[0] = true);
        cc.fetchFromServer(context);

        assertFalse(updated[0]);
        assertEquals(new JSONObject(AdConfig.buildAdConfigJson()).getJSONObject("ad").toString(),
                cc.getJsonObject("ad").toString());
    }
}
