/*
 * Shows a Google native ad as an auto-refreshing banner. A single UnifiedNativeAdView is inflated
 * at construction with alpha 0 and reused. On each refresh from the base class a new AdLoader is
 * built, its native callback fills that view's assets, and the AdListener clears the loading flag,
 * makes the view opaque on success and reports to the base class. show attaches the view to a
 * parent and destroy detaches it, so it sits in at most one parent at a time.
 */
package com.utility.ad.googlenative;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.utility.ad.AdConfig;
import com.utility.ad.banner.AutoRefreshBannerAd;
import com.utility.ad.rank.AdUnit;

public class GoogleNativeBannerAd extends AutoRefreshBannerAd {
    private final Context context;
    private final String placementId;
    /**
     * Inflated once and reused for every load and every show.
     */
    private final UnifiedNativeAdView adView;

    /**
     * Forwards SDK events to the base class callbacks; every AdLoader built in refresh shares this
     * one listener.
     */
    private final AdListener listener = new AdListener() {
        @Override
        public void onAdClicked() {
            GoogleNativeBannerAd.this.onAdClicked(GoogleNativeBannerAd.this);
        }
        @Override
        public void onAdLoaded() {
            loading = false;
            adView.setAlpha(1);
            GoogleNativeBannerAd.this.onAdLoaded(GoogleNativeBannerAd.this);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // A failure also ends loading, but the base class receives onAdShown instead of
            // onAdLoaded and alpha is not touched, so a view that never loaded stays transparent.
            loading = false;
            onAdShown(GoogleNativeBannerAd.this);
        }
    };

    /**
     * Set in refresh just before loadAd and cleared by either listener outcome.
     */
    private boolean loading = false;
    /**
     * The parent currently holding adView, or null while detached.
     */
    private ViewGroup parentView = null;

    GoogleNativeBannerAd(Context context, String placementId, int interval) {
        super(interval);
        this.context = context;
        this.placementId = placementId;
        // Inflated with a null root, so the layout's root parameters only take effect once it is
        // added to a parent.
        adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(AdResourceIds.LayoutIds.view_banner,null);
        adView.setAlpha(0);
    }

    /**
     * Registers each asset view with the ad view and fills it from the ad. A null body or icon
     * makes that view INVISIBLE, which unlike GONE keeps its space in the layout. setNativeAd
     * comes last, after the asset views are registered.
     */
    private static void populateView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        LinearLayout adContainer = adView.findViewById(AdResourceIds.ViewIds.ad_container);
        TextView adHeadline = adView.findViewById(AdResourceIds.ViewIds.ad_headline);
        ImageView adIcon = adView.findViewById(AdResourceIds.ViewIds.ad_app_icon);
        TextView adBody = adView.findViewById(AdResourceIds.ViewIds.ad_body);

        // The whole container is the call-to-action view, so a tap anywhere in it counts as a
        // click.
        adView.setCallToActionView(adContainer);
        adView.setHeadlineView(adHeadline);
        adView.setIconView(adIcon);
        adView.setBodyView(adBody);
        adHeadline.setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            adBody.setVisibility(View.INVISIBLE);
        } else {
            adBody.setVisibility(View.VISIBLE);
            adBody.setText(nativeAd.getBody());
        }
        if (nativeAd.getIcon() == null) {
            adIcon.setVisibility(View.INVISIBLE);
        } else {
            adIcon.setVisibility(View.VISIBLE);
            adIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        adView.setNativeAd(nativeAd);
    }

    private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Each configured test device id is added; with none, the request is plain.
        for (String deviceId : AdConfig.testDeviceIds) {
            builder.addTestDevice(deviceId);
        }
        return builder.build();
    }

    @Override
    public void destroy() {
        // Does nothing when not attached; it only detaches the view and keeps adView for reuse.
        if (parentView == null) return;
        parentView.removeView(adView);
        parentView = null;
    }

    @Override
    public void setVisibility(int visibility) {
        adView.setVisibility(visibility);
    }

    @Override
    public void show(ViewGroup parent) {
        // Detaching first is required, because addView throws if the view still has another
        // parent; showing again in the same parent just re-adds it.
        destroy();

        parentView = parent;
        parentView.addView(adView);
    }

    @Override
    public AdUnit.AdPlatform getPlatform() {
        return AdUnit.AdPlatform.ADP_ADMOB_NATIVE;
    }

    @Override
    public String getName() {
        return "google-native";
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    protected void refresh() {
        // A new loader per refresh; its callback writes into the shared adView, so each load
        // overwrites the previous ad's content.
        AdLoader adLoader = new AdLoader.Builder(context, placementId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        populateView(nativeAd, adView);
                    }
                })
                .withAdListener(listener)
                .build();
        loading = true;
        adLoader.loadAd(buildAdRequest());
    }

    @Override
    protected boolean isAdAvailable() {
        // Returns the loading flag, which is true only between refresh and the first listener
        // callback.
        return loading;
    }
}
