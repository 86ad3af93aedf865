/*
 * Builds Facebook banner and interstitial ads from JSON config entries. It returns null when
 * "type" is not "facebook", and also when "type" or "id" is missing, because the JSONException is
 * swallowed and the result stays null.
 */
package com.utility.ad.facebook;

import com.utility.ad.AdConfig;
import com.utility.ad.banner.BannerAd;
import com.utility.ad.factory.AdFactory;
import com.utility.ad.interstitial.BaseAd;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFactory extends AdFactory {
    @Override
    public BannerAd createBannerAd(JSONObject config) {
        BannerAd res = null;
        try {
            String type = config.getString("type");
            if (!"facebook".equals(type)) {
                return null;
            }
            String id = config.getString("id");
            // The refresh interval comes from the "valid" key and is 0 when that key is absent.
            int valid = config.optInt("valid");

            // The banner is bound to the context held by AdConfig, not to one supplied by the
            // caller.
            res = new FacebookBanner(AdConfig.getContext(), id, valid);
        } catch (JSONException e) {
        }
        return res;
    }

    @Override
    public BaseAd createInterstitialAd(JSONObject config) {
        BaseAd res = null;
        try {
            String type = config.getString("type");
            if (!"facebook".equals(type)) {
                return null;
            }
            String id = config.getString("id");

            // Interstitials read no interval; only "type" and "id" are used.
            res = new FacebookInterstitial(AdConfig.getContext(), id);
        } catch (JSONException e) {
        }
        return res;
    }
}
