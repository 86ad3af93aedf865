/*
 * Builds Google native banner and interstitial units from configs whose type is "google-native".
 * It uses the "id" field as the ad unit id and the context from AdConfig; any other type, or a
 * missing field, gives null.
 */
package com.utility.ad.googlenative;

import com.utility.ad.AdConfig;
import com.utility.ad.banner.BannerAd;
import com.utility.ad.factory.AdFactory;
import com.utility.ad.interstitial.BaseAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据 JSON 参数创建 GoogleNativeAd 的工厂类
 * <p>
 * 解析结构：
 * {
 * "type": "google-native",
 * "id": "ad unit id",
 * }
 */
public class GoogleNativeAdFactory extends AdFactory {
  @Override
  public BannerAd createBannerAd(JSONObject json) {
    try {
      String type = json.getString("type");
      if (!"google-native".equals(type)) {
        return null;
      }
      String unitId = json.getString("id");
      // optInt yields 0 when "valid" is absent or is not a number.
      int valid = json.optInt("valid");
      return new GoogleNativeBannerAd(AdConfig.getContext(), unitId, valid);
    } catch (JSONException e) {
      return null;
    }
  }

  @Override
  public BaseAd createInterstitialAd(JSONObject json) {
    try {
      String type = json.getString("type");
      if (!"google-native".equals(type)) {
        return null;
      }

      String unitId = json.getString("id");
      return new GoogleNativeInterstitialAd(AdConfig.getContext(), unitId);
    } catch (JSONException e) {
      return null;
    }
  }

}
