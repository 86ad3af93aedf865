/*
 * Wraps an Audience Network banner view in the auto-refreshing banner base class. The constructor
 * picks a size from the configured banner type, creates the view and routes its error, load and
 * click callbacks to the base class's notification methods. refresh() asks the same view for a new
 * ad and logs a request event keyed by the placement id. show, setVisibility and destroy all act
 * on that single view.
 */
package com.utility.ad.facebook;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.flurry.android.FlurryAgent;
import com.utility.ad.AdConfig;
import com.utility.ad.banner.AutoRefreshBannerAd;
import com.utility.ad.rank.AdUnit;

import java.util.HashMap;

public class FacebookBanner extends AutoRefreshBannerAd {
    private final AdView adView;

    /* package */ FacebookBanner(Context context, String placementId, int interval) {
        // The interval goes to the base class, which owns the refresh timing; the view is built
        // afterwards with the size chosen from the banner type.
        super(interval);
        adView = new AdView(context, placementId, pickAdSize());
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                onAdShown(FacebookBanner.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                FacebookBanner.this.onAdLoaded(FacebookBanner.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
                FacebookBanner.this.onAdClicked(FacebookBanner.this);
            }

            // Impressions are not forwarded; only error, load and click callbacks reach the base
            // class.
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    /**
     * Picks the banner size: banner type 1 taller than 720 dp and type 3 get height 90, type 4
     * gets 320x50, type 5 gets 768x90, and anything else gets height 50.
     */
    private AdSize pickAdSize() {
        if (AdConfig.getBannerType() == 1) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            // Pixels divided by density gives dp: a 2160-pixel-tall screen at density 3.0 is 720
            // dp, which is not above 720, so banner type 1 falls through every later check and
            // gets height 50.
            int height = (int) (dm.heightPixels / dm.density);
            if (height > 720) {
                return AdSize.BANNER_HEIGHT_90;
            }
        }
        if (AdConfig.getBannerType() == 3) {
            return AdSize.BANNER_HEIGHT_90;
        }
        if (AdConfig.getBannerType() == 4) {
            return AdSize.fromWidthAndHeight(320, 50);
        }
        if (AdConfig.getBannerType() == 5) {
            return AdSize.fromWidthAndHeight(768, 90);
        }
        return AdSize.BANNER_HEIGHT_50;
    }

    @Override
    protected boolean isAdAvailable() {
        return false;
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
    public AdUnit.AdPlatform getPlatform() {
        return AdUnit.AdPlatform.ADP_FACEBOOK;
    }

    @Override
    public String getName() {
        return "facebook";
    }

    @Override
    public String getPlacementId() {
        return adView.getPlacementId();
    }

    @Override
    protected void refresh() {
        // Each refresh reloads the same view rather than making a new one, then logs the request
        // to Flurry with the placement id.
        adView.loadAd();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", getPlacementId());
        FlurryAgent.logEvent("BannerAdRequest", params);
    }
}
