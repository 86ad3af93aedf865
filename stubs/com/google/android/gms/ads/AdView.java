/*
 * Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView), which is not
 * served here. No paid creative is fetched: a load ends, on the main thread, with a plain grey
 * view labelled with the ad unit id, and the listener hears onAdLoaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize = AdSize.SMART_BANNER;
    private AdListener adListener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The request is ignored and the load always succeeds; the real view can instead report
     * onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            float dp = getResources().getDisplayMetrics().density;
            int width = adSize.width > 0 ? (int) (adSize.width * dp) : LayoutParams.MATCH_PARENT;
            int height = (int) ((adSize.height > 0 ? adSize.height : 50) * dp);
            removeAllViews();
            addView(label(getContext(), "Ad " + adUnitId), new LayoutParams(width, height, Gravity.CENTER));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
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
