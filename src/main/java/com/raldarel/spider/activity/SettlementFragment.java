/*
 * Plays a Lottie settlement animation as an overlay and tells the host activity when the overlay
 * is gone. preloadAnimation loads the composition from assets into a static slot shared by all
 * instances. onViewCreated plays it if it is ready and dismisses the overlay when it ends. It
 * dismisses at once when the composition is not ready or the API level is below Jelly Bean.
 * onDestroy then calls the host's SettlementCallback, so the host hears of the end on either path.
 */
package com.raldarel.spider.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bumstudiocoltd.spidersolitaire.R;

import java.util.concurrent.atomic.AtomicReference;

public class SettlementFragment extends OverlayFragment {
    /**
     * Null until the asset load completes; once set it is never cleared, so later shows reuse the
     * same composition.
     */
    private static final AtomicReference<LottieComposition> pendingComposition =
            new AtomicReference<>();
    private LottieAnimationView animView;
    private SettlementCallback callback;

    public static void preloadAnimation(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        LottieComposition.Factory.fromAssetFileName(context, "anim/settlement/data.json",
                pendingComposition::set);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement SettlementCallback, since onDestroy calls it without a null
        // check.
        if (!(context instanceof SettlementCallback)) {
            throw new RuntimeException("context must implement callback");
        }

        callback = (SettlementCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_settlement_anim, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LottieComposition composition = pendingComposition.get();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && composition != null) {
            animView = view.findViewById(R.id.animView);

            animView.useHardwareAcceleration();
            animView.setComposition(composition);
            // Images that the composition references are resolved from this assets folder.
            animView.setImageAssetsFolder("anim/settlement/images");
            animView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    dismissOverlay();
                }
            });
            animView.playAnimation();
        } else {
            dismissOverlay();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();

        callback.onSettlementFinished();
    }

    public interface SettlementCallback {
        void onSettlementFinished();
    }
}
