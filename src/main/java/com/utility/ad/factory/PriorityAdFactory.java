/*
 * Turns a "priority" JSON config into a priority group. Each entry of the "ad" array is built
 * through AdConfig, entries it cannot build are dropped, and the rest keep their array order as
 * priority. The interstitial path can also set the group's level from "opt_level".
 */
package com.utility.ad.factory;

import com.utility.ad.AdConfig;
import com.utility.ad.banner.BannerAd;
import com.utility.ad.banner.PriorityBannerAd;
import com.utility.ad.interstitial.BaseAd;
import com.utility.ad.interstitial.PriorityAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据 JSON 参数创建优先 AD 队列的工厂类
 * <p>
 * 解析结构：
 * {
 * "type": "priority",
 * "ad": [
 * { 高优先级的 ad },
 * ...
 * { 低优先级的 ad }
 * ]
 * }
 * <p>
 * 插屏广告可额外指定优先级的粒度：
 * {
 * "opt_level": "id/provider",
 * "type": "priority",
 * "ad": [
 * { 高优先级的 ad },
 * ...
 * { 低优先级的 ad }
 * ]
 * }
 */
public class PriorityAdFactory extends AdFactory {
  @Override
  public BannerAd createBannerAd(JSONObject json) {
    try {
      // A missing "type" or "ad", or an entry that is not an object, throws JSONException, and the
      // whole group becomes null.
      String type = json.getString("type");
      if (!"priority".equals(type)) {
        return null;
      }
      JSONArray ads = json.getJSONArray("ad");
      List<BannerAd> childAds = new ArrayList<>(ads.length());
      for (int i = 0; i < ads.length(); i++) {
        BannerAd childAd = AdConfig.createBannerAd(ads.getJSONObject(i));
        // Unrecognised entries are skipped: a three-entry array whose middle entry is unknown
        // yields a group of two.
        if (childAd != null) {
          childAds.add(childAd);
        }
      }
      return new PriorityBannerAd(childAds);
    } catch (JSONException e) {
      return null;
    }
  }

  @Override
  public BaseAd createInterstitialAd(JSONObject json) {
    try {
      String type = json.getString("type");
      if (!"priority".equals(type)) {
        return null;
      }
      // Same parsing as the banner path, but children are built with
      // AdConfig.createInterstitialAd.
      JSONArray ads = json.getJSONArray("ad");
      List<BaseAd> childAds = new ArrayList<>(ads.length());
      for (int i = 0; i < ads.length(); i++) {
        BaseAd childAd = AdConfig.createInterstitialAd(ads.getJSONObject(i));
        if (childAd != null) {
          childAds.add(childAd);
        }
      }
      PriorityAd priorityAd = new PriorityAd(childAds);
      if (json.has("opt_level")) {
        PriorityAd.PriorityLevel priorityLevel;
        // Only "id" and "provider" set a level; any other value returns the group without calling
        // setLevel.
        String level = json.getString("opt_level");
        if (level.equals("id")) {
          priorityLevel = PriorityAd.PriorityLevel.ID_LEVEL;
        } else if (!level.equals("provider")) {
          return priorityAd;
        } else {
          priorityLevel = PriorityAd.PriorityLevel.PROVIDER_LEVEL;
        }
        priorityAd.setLevel(priorityLevel);
      }
      return priorityAd;
    } catch (JSONException e) {
      return null;
    }
  }
}
