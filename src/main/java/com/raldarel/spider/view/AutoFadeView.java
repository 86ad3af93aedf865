/*
 * Makes a view pulse its own opacity for as long as it is attached to a window. The fade animation
 * is built and started in onAttachedToWindow and cancelled and dropped in onDetachedFromWindow, so
 * each attach gets a fresh animator.
 */
package com.raldarel.spider.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class AutoFadeView extends View {
    //region ================== Variables =================
    private ObjectAnimator fadeAnimator;
    //endregion

    //region ===== Constructor =====
    public AutoFadeView(Context context) {
        super(context);
    }

    public AutoFadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFadeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AutoFadeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    //endregion

    //region ============= Life cycle  =============
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Alpha runs from 0 to 1 in 500 ms. REVERSE with INFINITE repeats then runs it back down,
        // so one fade in and out takes 1000 ms and never stops by itself.
        fadeAnimator = ObjectAnimator.ofFloat(this, ALPHA, 0, 1);
        fadeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        fadeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        fadeAnimator.setDuration(500);
        fadeAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator repeats forever, so cancelling here is the only thing that ends it. This
        // relies on onAttachedToWindow having run first, because the field is null before that.
        fadeAnimator.cancel();
        fadeAnimator = null;
    }
    //endregion
}
