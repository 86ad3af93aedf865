/*
 * Runs the views around a closed five-pointed star, spaced evenly along it, then passes the same
 * PathMeasure to the inherited path animator for 500 ms. The update listener reads the measure
 * from a field, so it follows whichever path the latest createAnimation call on this instance
 * stored. positions is one buffer, reused for every view on every frame.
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

public class StarPathAnimation extends BasePathAnimation {


    private PathMeasure pathMeasure;
    private float[] positions = new float[2];

    @Override
    public <T extends View> AnimationSetGroup createAnimation(List<List<T>> views, float cellSize, float itemSize,
                                                              float parentW, float parentH, Animator.AnimatorListener listener) {

        // Running 0 to 1 to 0 to 1 takes the views round the star, back and round again.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.f, 1.f, 0.f, 1.f);

        Path path = new Path();

        // Leaves one cell of margin on each side of the parent's shorter dimension.
        float side = Math.min(parentH, parentW) - cellSize * 2;

        double phi = (Math.sqrt(5) + 1) / 2;

        PointF center = new PointF(parentW / 2f, parentH / 2f);

        float waist = (float) Math.cos(Math.toRadians(9)) * side / 2;

        // This is the lower-left tip, waist below centre; every point subtracts half a view so it
        // marks a view's top-left corner.
        PointF topPoint = new PointF(center.x - (float) Math.sin(Math.toRadians(36)) * side / 2 - cellSize / 2, center.y + waist - itemSize / 2);

        PointF bottomLeft = new PointF(parentW - topPoint.x - cellSize, topPoint.y);
        PointF leftPoint = new PointF(center.x - side / 2 - cellSize / 2, center.y - (float) (side / phi * Math.sin(Math.toRadians(36)) / 2) - itemSize / 2);
        PointF rightPoint = new PointF(parentW - leftPoint.x - cellSize, leftPoint.y);


        // Visiting every second tip (lower left, right, left, lower right, apex, then back) draws
        // the star in one stroke.
        path.moveTo(topPoint.x, topPoint.y);
        path.lineTo(rightPoint.x, rightPoint.y);
        path.lineTo(leftPoint.x, leftPoint.y);
        path.lineTo(bottomLeft.x, bottomLeft.y);
        path.lineTo(center.x - cellSize / 2, center.y - waist - itemSize / 2);//尖端顶部
        path.close();

        pathMeasure = new PathMeasure(path, true);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                for (int i = 0; i < views.size(); i++) {
                    List<T> list = views.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        // Gives each of 52 slots an even share of the loop, which fits four lists
                        // of 13: list 1, view 0 is offset 14/52. The loop wraps pos into (0, 1];
                        // exactly 1 stays and maps to the end of the closed path, which is its
                        // start.
                        float pos = val + (i * 13 + (j + 1)) / 52f;
                        while (pos > 1) {
                            pos -= 1f;
                        }
                        pathMeasure.getPosTan(pathMeasure.getLength() * pos, positions, null);
                        T view = list.get(j);
                        // Called for every view, in order, on every frame, so later lists draw
                        // above earlier ones.
                        view.bringToFront();
                        view.setTranslationX(positions[0] - view.getLeft());
                        view.setTranslationY(positions[1] - view.getTop());
                    }
                }
            }
        });
        valueAnimator.setDuration(3500);

        long pathAnimDuration = 500;
        ValueAnimator pathAnimator = createPathAnimator(views, pathMeasure, pathAnimDuration);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(valueAnimator, pathAnimator);
        set.addListener(listener);

        List<AnimatorSet> list = new ArrayList<>();
        list.add(set);

        return new AnimationSetGroup(list);
    }
}
