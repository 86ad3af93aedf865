/*
 * Scatters each view group from the parent centre along a 45° line, spins the views, then slides
 * them further out along a wider line. Group n uses keyframes[n] for its anchor points, step
 * direction, starting angle and delays. Every view gets one sequential set: grow from scale 0 at
 * the centre onto its start point, make three full turns alternating in direction, then slide to
 * its end point. Delays stagger the views by their place in the group.
 */
package org.raltaria;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ScatterRotateAnimator extends BasePathAnimation {

    @Override
    public <T extends View> AnimationSetGroup createAnimation(List<List<T>> orderViewList, float sizeBomb, float viewHeight, float parentWidth, float parentHeight, Animator.AnimatorListener listener) {
        List<AnimatorSet> animatorSets = new ArrayList<>();
        float centerY = parentHeight / 2;

        // 0.29166666 × 12 is 3.5, so spreadSmall is 4.5·sizeBomb and spreadBig 16·sizeBomb: 450
        // and 1600 for sizeBomb 100.
        float spreadSmall = sizeBomb * 0.29166666f * 12 + sizeBomb;//移动间距
        float spreadBig = sizeBomb * 1.25f * 12 + sizeBomb;//移动间距

        // The √2/2 factor makes each diagonal step (r, r) in computeOffset exactly 0.29166666 or
        // 1.25 sizeBomb long. With sizeBomb 100, radiusSmall ≈ 20.62 and the step is 29.17.
        float radiusSmall = (float) (Math.sqrt(2) * sizeBomb / 2 * 0.29166666f);
        float radiusBig = (float) (Math.sqrt(2) * sizeBomb / 2 * 1.25f);
        // Spread projected onto one axis at 45°: 450 · cos45° ≈ 318.2 for sizeBomb 100.
        float yLimitSmall = (float) (spreadSmall * Math.cos(Math.PI / 4));
        float yLimitBig = (float) (spreadBig * Math.cos(Math.PI / 4));

        Keyframe[] keyframes = new Keyframe[4];
        // Half of sizeBomb less half a step: 50 − 10.31 ≈ 39.69 for sizeBomb 100.
        float avgDistance = sizeBomb / 2 - radiusSmall / 2;
        float verDistance = sizeBomb / 2 - radiusBig / 2;
        float centerX = parentWidth / 2;
        // Rows 0 and 3 wait 418 ms (11 × 38) before the first spin. Rows 1 and 2 wait 836 ms (11 ×
        // 76) before the second.
        keyframes[0] = new Keyframe(new PointF(centerX - avgDistance, centerY + (yLimitSmall - viewHeight)),
                new PointF(centerX - verDistance, centerY + (yLimitBig - viewHeight)), new Point(1, -1),
                -45f, 11 * 38, 0L);
        keyframes[1] = new Keyframe(new PointF(centerX - yLimitSmall + avgDistance, centerY - viewHeight + avgDistance * 2),
                new PointF(centerX - yLimitBig + verDistance, centerY - viewHeight + verDistance * 2), new Point(1, 1),
                45f, 0, 11 * 76);
        keyframes[2] = new Keyframe(new PointF(centerX - yLimitSmall + avgDistance, centerY - avgDistance * 2),
                new PointF(centerX - yLimitBig + verDistance, centerY - verDistance * 2), new Point(1, -1),
                -45f, 0, 11 * 76);
        keyframes[3] = new Keyframe(new PointF(centerX - avgDistance, centerY - yLimitSmall), new PointF(centerX - verDistance, centerY - yLimitBig), new Point(1, 1),
                45f, 11 * 38, 0);

        // row indexes keyframes, so a fifth group throws ArrayIndexOutOfBoundsException.
        for (int row = 0; row < orderViewList.size(); row++) {
            List<T> columnList = orderViewList.get(row);
            View view = columnList.get(0);
            // Translation that centres a sizeBomb-wide view on the parent centre. It is taken from
            // the first view and reused for every view in the group.
            PointF bombViewCenter = new PointF(centerX - sizeBomb / 2 - view.getLeft(), centerY - viewHeight / 2 - view.getTop());
            int columnCount = columnList.size();
            int column = 0;
            // Walks the group backwards: the last view gets column 0 and sits on the anchor, and
            // each earlier view is one step further out. Calling bringToFront in this order leaves
            // view 0 on top of its group.
            for (int index = columnCount - 1; index >= 0; index--) {
                View itemView = columnList.get(index);
                itemView.bringToFront();
                itemView.setTranslationX(bombViewCenter.x);
                itemView.setTranslationY(bombViewCenter.y);
                // These values are what the animators below capture as start values when built.
                itemView.setRotation(keyframes[row].rotation);
                itemView.setScaleX(0);
                itemView.setScaleY(0);
                PointF startPosition = computeOffset(itemView, new PointF(keyframes[row].start.x / 1, keyframes[row].start.y / 1), column, keyframes[row].direction, radiusSmall, radiusSmall);
                PointF endPosition = computeOffset(itemView, new PointF(keyframes[row].end.x / 1, keyframes[row].end.y / 1),
                        column, keyframes[row].direction, radiusBig, radiusBig);
                ObjectAnimator translate = ObjectAnimator.ofPropertyValuesHolder(itemView, PropertyValuesHolder.ofFloat("translationX", itemView.getTranslationX(), startPosition.x),
                        PropertyValuesHolder.ofFloat("translationY", itemView.getTranslationY(), startPosition.y),
                        PropertyValuesHolder.ofFloat("scaleX", 0, 1),
                        PropertyValuesHolder.ofFloat("scaleY", 0, 1));
                translate.setDuration(270);
                long order = columnCount - index;
                // Rows start 500 ms apart; within a row the last view (order 1) leads, and each
                // earlier view follows 38 ms later.
                translate.setStartDelay(row * 500L + order * 38L);
                ObjectAnimator rotate1 = ObjectAnimator.ofFloat(itemView, "rotation", itemView.getRotation(), itemView.getRotation() - 360f);
                rotate1.setDuration(600);
                // Counted from the end of translate, this cancels the row stagger: row·500 +
                // 38·order + 270 + (4 − row)·500 = 2270 + 38·order, plus the keyframe's
                // startDelay, in every row.
                rotate1.setStartDelay((3 - row + 1) * 500L + keyframes[row].startDelay);
                ObjectAnimator rotate2 = ObjectAnimator.ofFloat(itemView, "rotation", itemView.getRotation() - 360f, itemView.getRotation());
                rotate2.setStartDelay(keyframes[row].endDelay + 76L * index);
                rotate2.setDuration(600);
                // Copies rotate1's values, so it repeats the −360° turn after rotate2 has turned
                // the view back.
                ObjectAnimator rotate3 = rotate1.clone();
                rotate3.setDuration(600);
                rotate3.setStartDelay(keyframes[row].startDelay * 2 + order * 76L);
                ObjectAnimator slideOut = ObjectAnimator.ofPropertyValuesHolder(itemView, PropertyValuesHolder.ofFloat("translationX", startPosition.x, endPosition.x),
                        PropertyValuesHolder.ofFloat("translationY", startPosition.y, endPosition.y));
                slideOut.setStartDelay(keyframes[row].endDelay / 2 + index * 38L);
                slideOut.setDuration(500);
                AnimatorSet animatorSet = new AnimatorSet();
                // Only the first view of the fourth group carries the listeners, with its slide
                // held back 40 ms more; with fewer than four groups neither listener is added.
                if (row == keyframes.length - 1 && index == 0) {
                    slideOut.setStartDelay(slideOut.getStartDelay() + 40);
                    animatorSet.addListener(createResetListener(orderViewList));
                    animatorSet.addListener(listener);
                }
                animatorSet.playSequentially(translate, rotate1, rotate2, rotate3, slideOut);
                animatorSets.add(animatorSet);
                column++;
            }
        }
        return new AnimationSetGroup(animatorSets);
    }

    private PointF computeOffset(View itemView, PointF offset, int column, Point direction, float disX, float disY) {
        // Turns the absolute anchor into a translation, then moves column steps along direction.
        // Anchor (300, 800), left 100, top 200, column 2, direction (1, −1) and step 20 give (240,
        // 560).
        PointF viewCenter = new PointF(offset.x - itemView.getLeft(), offset.y - itemView.getTop());
        return new PointF(viewCenter.x + direction.x * column * disX, viewCenter.y + direction.y * column * disY);
    }

    /**
     * start and end are absolute points, and direction holds the signs of each diagonal step.
     * startDelay is used before the first spin and, doubled, the third; endDelay before the second
     * spin and, halved, the slide out.
     */
    private static class Keyframe {
        private final PointF end;
        PointF start;
        Point direction;
        float rotation;
        long startDelay;
        long endDelay;

        Keyframe(PointF start, PointF end, Point direction, float rotation, long startDelay, long endDelay) {
            this.start = start;
            this.end = end;
            this.direction = direction;
            this.rotation = rotation;
            this.startDelay = startDelay;
            this.endDelay = endDelay;
        }
    }

}
