/*
 * Moves the views around a rectangle, then runs the base class's path animator on the same path.
 * Both animators share one PathMeasure and play in sequence, 2100 ms then 500 ms, before the
 * listener is told.
 */
package org.raltaria;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 矩形
 */
public class QuadPathAnimator extends BasePathAnimation {

    private float[] position = new float[2];

    @Override
    public <T extends View> AnimationSetGroup createAnimation(List<List<T>> orderViewList, float sizeBomb, float viewHeight, float parentWidth, float parentHeight, Animator.AnimatorListener listener) {
        Path path = new Path();

        float minLength = Math.min(parentHeight, parentWidth);
        // Half the rectangle's side: with a 1080 shorter side and sizeBomb 100, (1080 − 250) / 2 =
        // 415.
        float rectanglePath = (minLength - 2.5f * sizeBomb) / 2;
        PointF middle = new PointF(parentWidth / 2, parentHeight / 2 + 0.5f * sizeBomb);
        PointF bottomLeft = new PointF(middle.x - rectanglePath - sizeBomb / 2, middle.y - rectanglePath - viewHeight / 2 - sizeBomb / 2);
        // The corners use only two x values and two y values. The x pair is mirrored for a view
        // sizeBomb wide, and the y pair for a view viewHeight tall, so the rectangle is centred on
        // the parent.
        PointF topLeft = new PointF(parentWidth - bottomLeft.x - sizeBomb, bottomLeft.y);
        PointF topRight = new PointF(bottomLeft.x, parentHeight - bottomLeft.y - viewHeight);
        PointF bottomRight = new PointF(topLeft.x, topRight.y);
        // Runs along the left vertical side, across, along the right side, and close() returns
        // across.
        path.moveTo(topRight.x, topRight.y);
        path.lineTo(bottomLeft.x, bottomLeft.y);
        path.lineTo(topLeft.x, topLeft.y);
        path.lineTo(bottomRight.x, bottomRight.y);
        path.close();
        PathMeasure pathMeasure = new PathMeasure(path, true);

        ValueAnimator moveAnimator = createMoveAnimator(orderViewList, pathMeasure);
        moveAnimator.setDuration(2100);

        AnimatorSet resetAnimator = new AnimatorSet();
        resetAnimator.playSequentially(moveAnimator, createPathAnimator(orderViewList, pathMeasure, 500));
        resetAnimator.addListener(listener);
        List<AnimatorSet> list = new ArrayList<>();
        list.add(resetAnimator);
        return new AnimationSetGroup(list);
    }

}
