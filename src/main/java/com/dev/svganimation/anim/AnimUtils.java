/*
 * Holds shared animation helpers: a Random seeded from the current time and wrapped by a
 * RandomRange sampler, one shared linear interpolator, and a factory for ValueAnimators that run
 * linearly from 0 to 1 and report each frame to a given listener.
 */
package com.dev.svganimation.anim;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

import com.dev.svganimation.geometry.RandomRange;

import java.util.Random;

public class AnimUtils {

    /**
     * Seeded from the current time in milliseconds; the sampler draws from this same instance.
     */
    public static Random random = new Random(System.currentTimeMillis());
    public static RandomRange sampler = new RandomRange(random);
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();
    private final static Matrix tempMatrix = new Matrix();
    private static PointF tempPoint = new PointF();

    public static ValueAnimator createAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setInterpolator(linearInterpolator);
        anim.addUpdateListener(listener);
        return anim;
    }

}
