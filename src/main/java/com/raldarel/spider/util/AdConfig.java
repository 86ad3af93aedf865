/*
 * Assembles a fixed ad layout description as a JSON string: one banner group and one interstitial
 * group, each an object of type "priority" holding an ordered array of ad entries, and each group
 * reused for both portrait and landscape keys. The unit id arrays feed the entries by index, and
 * buildAdConfigJson is the only method.
 */
package com.raldarel.spider.util;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {

    /**
     * Read by index 0 to 2 in buildAdConfigJson, so the array needs at least three entries or
     * building throws ArrayIndexOutOfBoundsException, which the JSONException handler does not
     * catch.
     */
    private static final String[] bannerAdUnitIds = {"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
            "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
            "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
    };

    private static final String[] interstitialAdUnitIds = {"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
            "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
            "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
    };

    public static String buildAdConfigJson() {
        try {
            JSONArray bannerAds = new JSONArray(Arrays.asList(
                    new JSONObject().put("type", "google").put("id", bannerAdUnitIds[0]).put("valid", 30),
                    new JSONObject().put("type", "google").put("id", bannerAdUnitIds[1]).put("valid", 30),
                    new JSONObject().put("type", "google").put("id", bannerAdUnitIds[2]).put("valid", 30),
                    new JSONObject().put("type", "google-native").put("id", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").put("valid", 30)
            ));
            JSONObject banner = new JSONObject().put("type", "priority").put("ad", bannerAds);

            JSONArray interstitialAds = new JSONArray(Arrays.asList(
                    new JSONObject().put("type", "google").put("id", interstitialAdUnitIds[0]),
                    new JSONObject().put("type", "google").put("id", interstitialAdUnitIds[1]),
                    new JSONObject().put("type", "facebook").put("id", ""),
                    new JSONObject().put("type", "google").put("id", interstitialAdUnitIds[2]),
                    new JSONObject().put("type", "google-native").put("id", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
            ));

            JSONObject interstitial = new JSONObject().put("type", "priority").put("ad", interstitialAds);
            // The same banner and interstitial objects go under both orientation keys, so the
            // portrait and landscape entries serialize identically.
            JSONObject ads = new JSONObject()
                    .put("portBanner", banner)
                    .put("landBanner", banner)
                    .put("portInterstitial", interstitial)
                    .put("landInterstitial", interstitial);
            return new JSONObject().put("ad", ads).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when a put fails with JSONException; the caller still gets a JSON object
        // with an empty ad map.
        return "{\"ad\":{}}";
    }

}
