/*
 * Shows full-screen overlay fragments inside a shared container view on top of an activity's
 * content, instead of as dialogs. showDialog makes sure a container with id dialogContainer exists
 * and is frontmost, then adds the fragment to it; dismissOverlay removes it. Both commit only when
 * the manager's state is not saved, and otherwise retry every 100 ms through one static
 * main-thread handler. An overlay recreated from saved state, or hit by a configuration change,
 * removes itself instead of staying on screen.
 */
package com.raldarel.spider.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumstudiocoltd.spidersolitaire.R;

public abstract class OverlayFragment extends Fragment {
    /**
     * Static and bound to the main looper, so every retry from any instance runs on the UI thread.
     */
    private final static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reuses an existing container so repeated overlays share one view; otherwise it creates a
     * full-size FrameLayout inside the content view. Either way the container is brought to the
     * front so it draws above its siblings.
     */
    private static void placeInContainer(Activity activity) {
        View container = activity.findViewById(R.id.dialogContainer);
        if (container != null) {
            container.bringToFront();
            return;
        }

        container = new FrameLayout(activity);
        container.setId(R.id.dialogContainer);
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, layoutParams);
        container.bringToFront();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            dismissOverlay();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        dismissOverlay();
    }

    /**
     * The first attempt runs synchronously on the caller's thread. placeInContainer must run
     * before the add, since the transaction targets the container's id.
     */
    public final void showDialog(final FragmentActivity activity) {
        new Runnable() {
            @Override public void run() {
                FragmentManager fm = activity.getSupportFragmentManager();
                // 状态已保存时不能提交事务，100ms 后重试；Activity 已销毁时不再重试
                if (fm.isStateSaved()) {
                    if (!fm.isDestroyed()) handler.postDelayed(this, 100);
                } else {
                    placeInContainer(activity);
                    fm.beginTransaction()
                            .add(R.id.dialogContainer, OverlayFragment.this)
                            .commit();
                }
            }
        }.run();
    }

    public final void dismissOverlay() {
        new Runnable() {
            @Override public void run() {
                // The same retry applies to removal; once it succeeds the fragment is taken out of
                // its container. A fragment destroyed with its activity has no manager: nothing to do.
                FragmentManager fm = getFragmentManager();
                if (fm == null) return;
                if (fm.isStateSaved()) {
                    handler.postDelayed(this, 100);
                } else {
                    fm.beginTransaction().remove(OverlayFragment.this).commit();
                }
            }
        }.run();
    }

    public void onHidden() {
    }
}
