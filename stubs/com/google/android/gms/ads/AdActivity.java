/*
 * Stand-in for Google Mobile Ads' full-screen ad activity (com.google.android.gms.ads.AdActivity),
 * which the real library declares in its own manifest. It shows the interstitial as a plain screen
 * labelled with the ad unit id and a Close button, and reports opened and closed to it.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

public class AdActivity extends Activity {
    /** The interstitial whose show() started this screen. */
    static InterstitialAd showing;

    private InterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showing;
        showing = null;
        if (ad == null) {
            finish();
            return;
        }
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        screen.addView(close);
        screen.addView(AdView.label(this, "Ad " + ad.getAdUnitId()),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(screen);
        ad.opened();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.closed();
        }
    }
}
