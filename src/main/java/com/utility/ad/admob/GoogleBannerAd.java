/*
 * Wraps an AdMob AdView as an auto-refreshing banner. The constructor sets the unit id, picks a
 * size from AdConfig's banner type and installs a listener that forwards SDK callbacks into the
 * base class's handlers. refresh() issues a new request that carries the configured test devices
 * and logs a Flurry "BannerAdRequest" event keyed by the unit id. show and destroy hand the view
 * to base-class container helpers.
 */
package com.utility.ad.admob;

import android.content.Context;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.utility.ad.AdConfig;
import com.utility.ad.banner.AutoRefreshBannerAd;

import java.util.HashMap;
import java.util.Map;

public class GoogleBannerAd extends AutoRefreshBannerAd {

    private final AdView adView;

    GoogleBannerAd(Context context, String bannerAdUnitId, int valid) {
        super(valid);
        adView = new AdView(context);
        adView.setAdUnitId(bannerAdUnitId);
        // The unit id and size are both set here in the constructor, before refresh() can call
        // loadAd, as the SDK requires both before a load.
        applyAdSize();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                GoogleBannerAd.this.onAdLoaded(GoogleBannerAd.this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                GoogleBannerAd.this.onAdShown(GoogleBannerAd.this);
            }

            @Override
            public void onAdClicked() {
                GoogleBannerAd.this.onAdClicked(GoogleBannerAd.this);
            }
        });
    }

    // Picks the ad size from the configured banner type
    private void applyAdSize() {
        // Types 2 and 3 use width -1, which AdSize treats as full width, with heights of 50 and 90
        // dp. Any other value, including 0, falls back to SMART_BANNER, the same size as type 1.
        if (AdConfig.getBannerType() == 1) {
            adView.setAdSize(AdSize.SMART_BANNER);
        } else if (AdConfig.getBannerType() == 2) {
            adView.setAdSize(new AdSize(-1, 50));
        } else if (AdConfig.getBannerType() == 3) {
            adView.setAdSize(new AdSize(-1, 90));
        } else if (AdConfig.getBannerType() == 4) {
            adView.setAdSize(AdSize.BANNER);
        } else if (AdConfig.getBannerType() == 5) {
            adView.setAdSize(AdSize.LEADERBOARD);
        } else {
            adView.setAdSize(AdSize.SMART_BANNER);
        }
    }

    private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Each id in AdConfig.testDeviceIds is registered so those devices receive test ads; an
        // empty list yields a plain request.
        for (String deviceId : AdConfig.testDeviceIds) {
            builder.addTestDevice(deviceId);
        }
        return builder.build();
    }

    @Override
    public void destroy() {
        removeFromContainer(adView);
    }

    @Override
    public void setVisibility(int visibility) {
        adView.setVisibility(visibility);
    }

    @Override
    public void show(ViewGroup container) {
        showInContainer(container, adView);
    }

    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.ADP_ADMOB;
    }

    @Override
    public String getName() {
        return "google";
    }

    @Override
    public String getPlacementId() {
        return adView.getAdUnitId();
    }

    @Override
    protected void refresh() {
        // Each refresh builds a fresh request, so changes to the test device list apply from the
        // next load.
        adView.loadAd(buildAdRequest());
        Map<String, String> eventParams = new HashMap();
        // The Flurry event carries only the AdMob unit id, read back from the view.
        eventParams.put("id", getPlacementId());
        FlurryAgent.logEvent("BannerAdRequest", eventParams);
    }

    @Override
    protected boolean isAdAvailable() {
        return adView.isLoading();
    }
}
