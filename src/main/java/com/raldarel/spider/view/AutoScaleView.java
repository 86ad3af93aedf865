/*
 * Gives a view a repeating bounce while it is attached to a window. Every 2500 ms a self-reposting
 * Runnable snaps both scale axes to 0.8 and starts two spring animations that pull them back to 1.
 * onAttachedToWindow builds the springs and schedules the first tick. onDetachedFromWindow removes
 * the pending Runnable, which stops the cycle.
 */
package com.raldarel.spider.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.util.AttributeSet;
import android.view.View;

public class AutoScaleView extends View {
    //region ================== Variables =================
    private Runnable scaleRunnable;
    //endregion

    //region ===== Constructor =====
    public AutoScaleView(Context context) {
        super(context);
    }

    public AutoScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AutoScaleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    //endregion

    //region ============= Life cycle  =============
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        final SpringAnimation springX = createSpringAnimation(this, DynamicAnimation.SCALE_X);
        final SpringAnimation springY = createSpringAnimation(this, DynamicAnimation.SCALE_Y);
        scaleRunnable = new Runnable() {
            @Override
            public void run() {
                // The next tick is posted before any other step, so the cycle keeps going. It
                // reposts this same Runnable instance, which is why the single removeCallbacks in
                // onDetachedFromWindow cancels it.
                postDelayed(this, 2500);
                // Jumping straight to 0.8 moves the view away from the springs' rest position of
                // 1, so starting them makes it grow back with a bounce.
                setScaleX(0.8F);
                setScaleY(0.8F);
                springX.start();
                springY.start();
            }
        };
        postDelayed(scaleRunnable, 2500);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(scaleRunnable);
    }
    //endregion

    //region ============= Spring animation  =============
    private static SpringAnimation createSpringAnimation(View view,
                                                  DynamicAnimation.ViewProperty property) {
        SpringAnimation animation = new SpringAnimation(view, property);
        // The spring rests at scale 1, the view's full size. A damping ratio of 0.2 is well below
        // 1, so the spring is underdamped: it overshoots past 1 and oscillates before it settles.
        // Stiffness 200 sets how fast that happens.
        SpringForce spring = new SpringForce(1f);
        spring.setStiffness(200f);
        spring.setDampingRatio(0.2f);
        animation.setSpring(spring);
        return animation;
    }
    //endregion
}
