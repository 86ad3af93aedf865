/*
 * Stand-in for Facebook Audience Network's full-screen ad activity
 * (com.facebook.ads.AudienceNetworkActivity), which the real library asks apps to declare. It
 * shows the interstitial as a plain screen labelled with the placement id and a Close button, and
 * reports displayed and dismissed to it.
 */
package com.facebook.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

public class AudienceNetworkActivity extends Activity {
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
        screen.addView(AdView.label(this, "Ad " + ad.getPlacementId()),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(screen);
        ad.displayed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.dismissed();
        }
    }
}
