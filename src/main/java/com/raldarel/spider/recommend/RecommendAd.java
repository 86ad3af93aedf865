/*
 * Self-promotion interstitial that fits the BaseAd interface. Its availability comes from
 * GameFeatures.shouldRecommend, and showing it opens a full-screen dialog recommending another
 * app. setListener reports loaded or failed at once instead of loading anything. The dialog's show
 * and dismiss events become onAdShown and onAdClosed. Tapping the recommendation reports a click,
 * counts the recommendation, opens the store page and dismisses the dialog.
 */
package com.raldarel.spider.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.bumstudiocoltd.spidersolitaire.R;
import com.raldarel.spider.billing.GameFeatures;
import com.raldarel.spider.util.UpdateChecker;
import com.utility.ad.interstitial.AdEventListener;
import com.utility.ad.interstitial.BaseAd;
import com.utility.ad.rank.AdUnit.AdPlatform;
import org.valmedex.core.AdHelper;

public class RecommendAd extends BaseAd {
    private final GameFeatures recommendInfo;
    private final Activity activity;
    private AdEventListener listener;

    public RecommendAd(Activity activity, GameFeatures recommendInfo) {
        this.activity = activity;
        this.recommendInfo = recommendInfo;
    }


    /**
     * Synchronous: the listener is called before setListener returns, and a null listener is
     * stored without any callback.
     */
    @Override
    public void setListener(AdEventListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            if (canShow()) {
                listener.onAdLoaded(this);
            } else {
                listener.onAdFailed(this);
            }
        }
    }

    // 展示的话就涉及到推荐的弹框显示了
    @Override
    public boolean show() {
        // show itself does not consult canShow; availability is reported through setListener and
        // tryShowExcluding. The dialog listeners are set before showing so that onDialogShown
        // fires.
        final View root = LayoutInflater.from(activity).inflate(R.layout.rec, null);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        root.findViewById(R.id.llRec).setOnClickListener(v -> onRecommendClicked(dialog, v));
        root.findViewById(R.id.ivClose).setOnClickListener(v -> onCloseClicked(dialog, v));
        dialog.setContentView(root);
        dialog.setOnShowListener(this::onDialogShown);
        dialog.setOnDismissListener(this::onDialogDismissed);
        // When the activity is finishing, the dialog is built but never shown, and false is
        // returned with no listener event.
        if (!activity.isFinishing()) {
            dialog.show();
            AdHelper.logAdStartup("RecommendAd");
            return true;
        }
        return false;
    }

    /**
     * Dismissing here also triggers onDialogDismissed, so a tap reports a click followed by a
     * close.
     */
    private void onRecommendClicked(Dialog dialog, View view) {
        if (listener != null) {
            listener.onAdClicked(this);
        }
        recommendInfo.incrementRecommendTime();
        UpdateChecker.openStorePage("com.bum.mahjongcountry");
        dialog.dismiss();
    }

    private static void onCloseClicked(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void onDialogShown(DialogInterface dialog) {
        if (listener != null) {
            listener.onAdShown(this, getName(), getPlacementId());
        }
    }

    private void onDialogDismissed(DialogInterface dialog) {
        if (listener != null) {
            listener.onAdClosed(this);
        }
    }

    public boolean canShow() {
        return recommendInfo.shouldRecommend();
    }


    @Override
    public boolean showExcluding(AdPlatform exPlatform) {
        // Excluding this ad's own platform, ADP_SELF, makes both exclusion methods refuse; any
        // other platform passes through to show or canShow.
        if (AdPlatform.ADP_SELF.equals(exPlatform)) {
            return false;
        }
        return show();
    }

    @Override
    public boolean tryShowExcluding(AdPlatform exPlatform) {
        if (AdPlatform.ADP_SELF.equals(exPlatform)) {
            return false;
        }
        return canShow();
    }

    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.ADP_SELF;
    }

    @Override
    public String getName() {
        return "self";
    }

    @Override
    public String getPlacementId() {
        return "";
    }
}
