/*
 * Stand-in for Facebook Audience Network's banner view (com.facebook.ads.AdView), which is not
 * served here. No paid creative is fetched: on the main thread a load with an empty placement id
 * fails (onError), any other ends with a plain grey view labelled with the placement id
 * (onAdLoaded).
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                if (adListener != null) {
                    adListener.onError(this, new AdError());
                }
                return;
            }
            float dp = getResources().getDisplayMetrics().density;
            int width = adSize.width > 0 ? (int) (adSize.width * dp) : LayoutParams.MATCH_PARENT;
            removeAllViews();
            addView(label(getContext(), "Ad " + placementId), new LayoutParams(width, (int) (adSize.height * dp)));
            // Unlike the library, this stub never calls onLoggingImpression or onAdClicked.
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        });
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    /** The plain labelled view that stands for an ad's creative. */
    static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(Color.LTGRAY);
        return label;
    }
}
