/*
 * Moves the views along a closed polyline sized from the parent's shorter side, then runs the base
 * class's path animator on the same path. Each right-hand corner mirrors a left-hand one, and the
 * middle points sit at the centre for a sizeBomb-wide view, so the shape is symmetric left to
 * right. One PathMeasure feeds both animators, which play in sequence (2100 ms, then 500 ms)
 * before the listener is told.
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

public class LoopPathAnimator extends BasePathAnimation {

    @Override
    public <T extends View> AnimationSetGroup createAnimation(List<List<T>> orderViewList, float sizeBomb, float viewHeight, float parentWidth, float parentHeight, Animator.AnimatorListener listener) {
        Path path = new Path();

        float minLength = Math.min(parentHeight, parentWidth);
        // Example with a 1080 shorter side and sizeBomb 100: horizontalWidth is 930, its quarter
        // 232.5, and slopeHeight is 465·tan60° + 232.5 ≈ 1037.9.
        float horizontalWidth = minLength - 1.5f * sizeBomb;
        float horizontalHalfWidth = horizontalWidth / 4;//间隔
        float slopeHeight = horizontalWidth / 2 * ((float) Math.tan(Math.toRadians(60.0))) + horizontalHalfWidth;
        PointF middle = new PointF(parentWidth / 2, parentHeight / 2 - 1 * sizeBomb);
        PointF topLeft = new PointF(middle.x - horizontalHalfWidth - sizeBomb / 2, middle.y + slopeHeight / 2 - viewHeight / 2);
        // Mirror for a view sizeBomb wide. With parentWidth 1000 and sizeBomb 100, x 300 maps to
        // 600, so the views span 300–400 and 600–700, equally far from 500.
        PointF topRight = new PointF(parentWidth - topLeft.x - sizeBomb, topLeft.y);
        PointF bottomLeft = new PointF(middle.x - horizontalWidth / 2 - sizeBomb / 2, topLeft.y - horizontalHalfWidth);
        PointF bottomRight = new PointF(parentWidth - bottomLeft.x - sizeBomb, bottomLeft.y);
        PointF middleLeft = new PointF(middle.x - sizeBomb / 2, bottomLeft.y);
        PointF bottom = new PointF(middle.x - sizeBomb / 2, 2 * middle.y - topLeft.y);
        // The path begins horizontalWidth/3 below middleLeft. It passes middleLeft twice, and
        // close() returns it to this point.
        PointF startPoint = new PointF(middleLeft.x, middleLeft.y + horizontalWidth / 3);

        path.moveTo(startPoint.x, startPoint.y);
        path.lineTo(middleLeft.x, middleLeft.y);
        path.lineTo(topLeft.x, topLeft.y);
        path.lineTo(bottomLeft.x, bottomLeft.y);
        path.lineTo(bottom.x, bottom.y);
        path.lineTo(bottomRight.x, bottomRight.y);
        path.lineTo(topRight.x, topRight.y);
        path.lineTo(middleLeft.x, middleLeft.y);
        path.close();
        // forceClosed true also measures the closing segment back to startPoint.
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
