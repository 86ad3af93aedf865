package com.utility.ad;

import android.content.Context;

import com.utility.ad.admob.GoogleAdFactory;
import com.utility.ad.banner.BannerAd;
import com.utility.ad.facebook.FacebookFactory;
import com.utility.ad.factory.AdFactory;
import com.utility.ad.factory.PriorityAdFactory;
import com.utility.ad.googlenative.GoogleNativeAdFactory;
import com.utility.ad.interstitial.BaseAd;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;

/**
 * The settings every ad unit reads, and the factories that build a unit from its JSON config:
 * each factory is asked in turn and the first that knows the config's "type" builds it.
 */
public class AdConfig {
  /**
   * Logged as "place" with the ad events; -1 logs no banner events and no interstitial clicks.
   */
  public static int place = -1;

  /**
   * Devices whose ad requests are test requests.
   */
  public static Iterable<String> testDeviceIds = Collections.emptyList();

  /**
   * Application context only, set by init; getContext returns null until init has run.
   */
  private static Context context;

  /**
   * 1 smart banner, 2 full width x 50, 3 full width x 90, 4 320 x 50, 5 leaderboard.
   */
  private static int bannerType = 1;

  /**
   * Order is priority: when two factories accept the same type, the earlier one builds the unit.
   */
  private static final AdFactory[] factories = {
    new GoogleAdFactory(), new FacebookFactory(), new GoogleNativeAdFactory(), new PriorityAdFactory()
  };

  /**
   * Call before creating any unit. The application context is kept, so no activity is held.
   */
  public static void init(Context context, int bannerType, int place, String... testDeviceIds) {
    AdConfig.context = context.getApplicationContext();
    AdConfig.bannerType = bannerType;
    AdConfig.place = place;
    // The ids are wrapped as a list; passing none gives an empty list, as before init.
    AdConfig.testDeviceIds = Arrays.asList(testDeviceIds);
  }

  public static Context getContext() {
    return context;
  }

  public static int getBannerType() {
    return bannerType;
  }

  /**
   * @return the banner the config describes, or null when no factory knows its type
   */
  public static BannerAd createBannerAd(JSONObject json) {
    // The first non-null result wins; a factory that throws ends the search with that exception.
    for (AdFactory factory : factories) {
      BannerAd ad = factory.createBannerAd(json);
      if (ad != null) {
        return ad;
      }
    }
    return null;
  }

  /**
   * @return the interstitial the config describes, or null when no factory knows its type
   */
  public static BaseAd createInterstitialAd(JSONObject json) {
    for (AdFactory factory : factories) {
      BaseAd ad = factory.createInterstitialAd(json);
      if (ad != null) {
        return ad;
      }
    }
    return null;
  }
}
