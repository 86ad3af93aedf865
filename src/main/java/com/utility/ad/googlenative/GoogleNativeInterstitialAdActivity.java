/*
 * Shows a loaded Google UnifiedNativeAd as a full-screen interstitial. launch puts the ad and its
 * callback into a static one-slot holder and starts this activity. onCreate reads the slot, fills
 * the native ad view, wires the close button and reports onShown; onDestroy reports onDismissed
 * and empties the slot. Because launch only fills an empty slot, a second launch fails until the
 * showing activity is destroyed.
 */
package com.utility.ad.googlenative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.utility.DebugLog;

import java.util.concurrent.atomic.AtomicReference;

public class GoogleNativeInterstitialAdActivity extends Activity {

  public interface InterstitialCallback {
    void onShown();

    void onDismissed();
  }

  /**
   * Hands the ad from launch to the activity instance; non-null while an ad is waiting or on
   * screen.
   */
  private static final AtomicReference<Pair<UnifiedNativeAd, InterstitialCallback>> pendingAd = new AtomicReference<>();

  /**
   * Set only after onCreate succeeds, so onDismissed fires only for an ad that reported onShown.
   */
  private InterstitialCallback callback;

  private static void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
    MediaView mediaView = adView.findViewById(AdResourceIds.ViewIds.ad_media);
    // Each asset view is registered with the UnifiedNativeAdView so the ad SDK knows which view
    // shows which asset; the whole ad_container serves as the call-to-action view.
    adView.setMediaView(mediaView);

    adView.setHeadlineView(adView.findViewById(AdResourceIds.ViewIds.ad_headline));
    adView.setBodyView(adView.findViewById(AdResourceIds.ViewIds.ad_body));
    adView.setIconView(adView.findViewById(AdResourceIds.ViewIds.ad_app_icon));
    adView.setPriceView(adView.findViewById(AdResourceIds.ViewIds.ad_price));
    adView.setStarRatingView(adView.findViewById(AdResourceIds.ViewIds.ad_stars));
    adView.setStoreView(adView.findViewById(AdResourceIds.ViewIds.ad_store));
    adView.setAdvertiserView(adView.findViewById(AdResourceIds.ViewIds.ad_advertiser));
    adView.setCallToActionView(adView.findViewById(AdResourceIds.ViewIds.ad_container));

    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

    if (nativeAd.getBody() == null) {
      // Missing optional assets are hidden: INVISIBLE keeps their space in the layout, while the
      // icon below uses GONE and collapses.
      adView.getBodyView().setVisibility(View.INVISIBLE);
    } else {
      adView.getBodyView().setVisibility(View.VISIBLE);
      ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
    }

    if (nativeAd.getIcon() == null) {
      adView.getIconView().setVisibility(View.GONE);
    } else {
      ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
      adView.getIconView().setVisibility(View.VISIBLE);
    }

    if (nativeAd.getPrice() == null) {
      adView.getPriceView().setVisibility(View.INVISIBLE);
    } else {
      adView.getPriceView().setVisibility(View.VISIBLE);
      ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
    }

    if (nativeAd.getStore() == null) {
      adView.getStoreView().setVisibility(View.INVISIBLE);
    } else {
      adView.getStoreView().setVisibility(View.VISIBLE);
      ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
    }

    if (nativeAd.getStarRating() == null) {
      adView.getStarRatingView().setVisibility(View.INVISIBLE);
    } else {
      ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
      adView.getStarRatingView().setVisibility(View.VISIBLE);
    }

    if (nativeAd.getAdvertiser() == null) {
      adView.getAdvertiserView().setVisibility(View.INVISIBLE);
    } else {
      ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
      adView.getAdvertiserView().setVisibility(View.VISIBLE);
    }

    // Set last, after every asset view is registered and filled.
    adView.setNativeAd(nativeAd);
  }

  static boolean launch(Context context, UnifiedNativeAd nativeAd, InterstitialCallback callback) {
    if (nativeAd == null) {
      throw new NullPointerException("ad == null");
    }
    if (callback == null) {
      throw new NullPointerException("callback == null");
    }
    Pair<UnifiedNativeAd, InterstitialCallback> pair = Pair.create(nativeAd, callback);
    // Atomic check-and-set means only one ad can be pending; if the slot is taken, this returns
    // false without starting anything.
    if (pendingAd.compareAndSet(null, pair)) {
      Intent intent = new Intent(context, GoogleNativeInterstitialAdActivity.class);
      // Needed because the context may not be an Activity, and starting an activity from a
      // non-Activity context requires a new task.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Zero resources turn off the closing animation.
    overridePendingTransition(0, 0);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The slot is read but not cleared, so launch keeps refusing new ads while this one is on
    // screen.
    Pair<UnifiedNativeAd, InterstitialCallback> pair = pendingAd.get();
    if (pair == null || pair.first == null || pair.second == null) {
      DebugLog.error("GoogleNativeInterstitialAdActivity: pair == null");
      // With nothing to show, the activity closes at once; callback stays null, so no onDismissed
      // follows.
      finish();
      return;
    }
    setContentView(AdResourceIds.LayoutIds.activity_interstitial_ad);

    UnifiedNativeAdView adView = findViewById(AdResourceIds.ViewIds.ad_view);
    populateAdView(pair.first, adView);

    ImageView btnClose = findViewById(AdResourceIds.ViewIds.iv_close);
    btnClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    callback = pair.second;
    callback.onShown();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (callback != null) {
      callback.onDismissed();
    }
    // Emptying the slot lets the next launch succeed.
    pendingAd.set(null); // Clear its reference
  }
}
