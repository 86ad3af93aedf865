/*
 * Moves the views around a diamond whose four corners touch the parent's edges, then passes the
 * same path to the inherited path animator. computeVertices places the corners, and
 * createAnimation joins them into a closed Path and a PathMeasure that both inherited builders
 * share. The 2100 ms move plays first and the 500 ms path step second. The caller's listener is
 * attached to the whole sequence, which is returned as a group holding a single set.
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

public class DiamondPathAnimation extends BasePathAnimation {

    @Override
    public <T extends View> AnimationSetGroup createAnimation(List<List<T>> views, float cellSize, float itemSize,
                                                              float parentW, float parentH, Animator.AnimatorListener listener) {
        Path path = new Path();
        PointF[] points = computeVertices(cellSize, itemSize, parentW, parentH);
        // Vertices go top, left, bottom, right; PathMeasure's forceClosed adds the right-to-top
        // edge, so the path is a full loop.
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; i++) {
            path.lineTo(points[i].x, points[i].y);
        }
        PathMeasure pathMeasure = new PathMeasure(path, true);
        ValueAnimator moveAnimator = createMoveAnimator(views, pathMeasure);
        moveAnimator.setDuration(2100);

        long pathAnimDuration = 500;
        ValueAnimator pathAnimator = createPathAnimator(views, pathMeasure, pathAnimDuration);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(moveAnimator, pathAnimator);
        set.addListener(listener);

        List<AnimatorSet> list = new ArrayList<>();
        list.add(set);

        return new AnimationSetGroup(list);
    }

    /**
     * Returns top-left corners for a view of cellSize by itemSize, not centres, so every corner
     * keeps the whole view inside the parent. In portrait 400x800 with both sizes 40: longSpan 760
     * and shortSpan 360, giving top (180,0), left (0,380), right (360,380) and bottom (180,760).
     */
    private PointF[] computeVertices(float cellSize, float itemSize, float parentW, float parentH) {
        //父控件的长宽比
        int factor;   //因子
        float longSpan; //长边减去方块尺寸
        // Only the sign of factor is used, to choose whether the long span runs vertically or
        // horizontally.
        if (parentH > parentW) {
            factor = 1;
            longSpan = parentH - itemSize;
        } else {
            factor = -1;
            longSpan = parentW - cellSize;
        }
        //原点在中间，所以是以中间为原点加减
        float shortSpan = (factor > 0 ? parentW : parentH) - (factor > 0 ? cellSize : itemSize);
        PointF center = new PointF(parentW / 2, parentH / 2);
        PointF topPoint, leftPoint, bottomPoint, rightPoint;
        if (factor > 0) {
            topPoint = new PointF(center.x - cellSize / 2, center.y - longSpan / 2 - itemSize / 2);
            leftPoint = new PointF(center.x - shortSpan / 2 - cellSize / 2, center.y - itemSize / 2);
        } else {
            topPoint = new PointF(center.x - cellSize / 2, center.y - shortSpan / 2 - itemSize / 2);
            leftPoint = new PointF(center.x - longSpan / 2 - cellSize / 2, center.y - itemSize / 2);
        }
        // Right and bottom mirror left and top through the parent's center, subtracting the
        // view size so view edges, not origins, stay symmetric.
        rightPoint = new PointF(center.x * 2 - leftPoint.x - cellSize, leftPoint.y);
        bottomPoint = new PointF(topPoint.x, center.y * 2 - topPoint.y - itemSize);

        PointF[] points = new PointF[4];
        points[0] = topPoint;
        points[1] = leftPoint;
        points[2] = bottomPoint;
        points[3] = rightPoint;
        return points;
    }
}
