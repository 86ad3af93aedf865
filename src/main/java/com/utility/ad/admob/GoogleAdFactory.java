/*
 * Builds AdMob banner and interstitial units from JSON placement entries. An entry whose "type" is
 * not "google" yields null, and so does one whose "type" or "id" string cannot be read.
 */
package com.utility.ad.admob;

import com.utility.ad.AdConfig;
import com.utility.ad.banner.BannerAd;
import com.utility.ad.factory.AdFactory;
import com.utility.ad.interstitial.BaseAd;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAdFactory extends AdFactory {

    private GoogleAdBase adBase = null;
    /**
     * @param json admob广告位json对象
     */
    @Override
    public BannerAd createBannerAd(JSONObject json) {
        GoogleBannerAd ad = null;
        try {
            if ("google".equals(json.getString("type"))) {
                String id = json.getString("id");
                // optInt gives 0 when "valid" is absent, so a missing field does not reject the
                // banner; the value goes to the AutoRefreshBannerAd constructor.
                int valid = json.optInt("valid");
                ad =  new GoogleBannerAd(AdConfig.getContext(), id, valid);
            }
        } catch (JSONException e) {
            return null;
        }
        return ad;
    }

    /**
     * 创建admob全平插页广告
     */
    @Override
    public BaseAd createInterstitialAd(JSONObject json) {
        GoogleInterstitialAd ad = null;
        try {
            if ("google".equals(json.getString("type"))) {
                String id = json.getString("id");
                 // Interstitials take only the id; any "valid" field in the entry is ignored.
                 ad = new GoogleInterstitialAd(AdConfig.getContext(), id);
            }
        } catch (JSONException e) {
            return null;
        }
        return ad;
    }

}
