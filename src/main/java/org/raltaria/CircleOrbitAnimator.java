/*
 * Bursts every view group except the last into rings, one ring per group, centred on the corners
 * of a triangle around the parent's centre; the views then spin together and slide off screen.
 * createAnimation works out the ring centres, exit offsets and spin signs. createOrbitAnimators
 * builds one sequential set per view: move onto the ring, spin, slide out. OrbitListener hides the
 * last group when the first view starts, and re-pivots each view below itself before its spin.
 */
package org.raltaria;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.PointF;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分圈
 */
public class CircleOrbitAnimator extends BasePathAnimation {

    @Override
    public <T extends View> AnimationSetGroup createAnimation(List<List<T>> orderViewList, float sizeBomb, float viewHeight, float parentWidth, float parentHeight, Animator.AnimatorListener listener) {
        float disX = 4 * sizeBomb / 12;
        float radius = 4 * sizeBomb / 12 + viewHeight + sizeBomb * 1 / 24;
        float middleX = parentWidth / 2;
        float middleY = parentHeight / 2;

        // The three centres lie radius/cos30° from the middle and 120° apart, so each pair is
        // 2·radius apart and neighbouring rings touch. With radius 100, the lower two are 57.7
        // below the middle and the upper one is 115.5 above it.
        float watchOffsetY = (float) (Math.tan(Math.toRadians(30.0)) * radius);
        float bombOffsetY = (float) (radius / Math.cos(Math.toRadians(30.0)));

        List<PointF> bombCenter = Arrays.asList(
                new PointF(middleX - radius, middleY + watchOffsetY),
                new PointF(middleX + radius, middleY + watchOffsetY),
                new PointF(middleX, middleY - bombOffsetY)
        );

        // Exit offsets, matched to bombCenter by index: left ring one parent width left, right
        // ring one width right, top ring one height up.
        List<PointF> lastOffsets = Arrays.asList(new PointF(-parentWidth, 0), new PointF(parentWidth, 0), new PointF(0, -parentHeight));

        // Spin sign per ring: the two lower rings turn one way and the top ring the other.
        List<Integer> directions = Arrays.asList(1, 1, -1);

        return new AnimationSetGroup(createOrbitAnimators(orderViewList, disX + viewHeight / 2, bombCenter, lastOffsets, directions, 100, listener));
    }

    private <T extends View> List<AnimatorSet> createOrbitAnimators(List<List<T>> orderViewList, final float x, List<PointF> bombCenter, List<PointF> lastOffsets, List<Integer> directions, long duration, final Animator.AnimatorListener listener) {
        List<AnimatorSet> list = new ArrayList<>();
        // Stops before the last group, which is only scaled to zero by OrbitListener. bombCenter
        // has three entries, so five or more groups throw IndexOutOfBoundsException.
        for (int i = 0; i < orderViewList.size() - 1; i++) {
            List<T> columnList = orderViewList.get(i);
            long startDuration = i * duration;
            PointF bombViewCenterPoint = bombCenter.get(i);
            PointF toTranslate = lastOffsets.get(i);
            Integer direction = directions.get(i);
            View first = columnList.get(0);
            // Translation that puts the first view's bottom centre on the ring centre. It is
            // reused for every view in the group, so all of them are placed as if they shared the
            // first view's left and top.
            PointF translateV = new PointF(bombViewCenterPoint.x - first.getWidth() / 2 - first.getLeft(), bombViewCenterPoint.y - first.getHeight() - first.getTop());
            List<AnimatorSet> rowSets = new ArrayList<>();
            // Resting spot at rotation 360, which OrbitListener snaps each view to before the
            // spin.
            PointF centerPoint = new PointF(translateV.x + BurstAnimation.offsetX(x, 360), translateV.y + BurstAnimation.offsetY(x, 360));
            for (int column = 0; column < columnList.size(); column++) {
                View itemView = columnList.get(column);
                // Integer arithmetic: 12 views give 30, 60 … 360. With 7 views the first angle is
                // 360/7 truncated to 51, and the last view always gets exactly 360.
                float rotation = (column + 1) * 360 / columnList.size();
                float disX = BurstAnimation.offsetX(x, rotation);
                float disY = BurstAnimation.offsetY(x, rotation);
                PointF ringPosition = new PointF(translateV.x + disX, translateV.y + disY);
                ObjectAnimator fromAnim = ObjectAnimator.ofPropertyValuesHolder(itemView,
                        PropertyValuesHolder.ofFloat("translationX", 0, ringPosition.x),
                        PropertyValuesHolder.ofFloat("translationY", 0, ringPosition.y));
                // Groups start 100 ms apart, and views within a group 20 ms apart.
                fromAnim.setStartDelay(startDuration + column * 20);
                fromAnim.setDuration(500);
                fromAnim.addListener(new OrbitListener(this, itemView, i, column, orderViewList, itemView, rotation, centerPoint));

                // Two and a half turns on from the ring angle, in the group's direction.
                ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(itemView,
                        "rotation", rotation, direction * 900f + rotation);
                rotateAnim.setDuration(2500);
                // Counted from the end of the 500 ms move, this cancels both staggers: (i·100 +
                // column·20) + 500 + (300 − i·100) + (12 − column)·20 = 1040 ms. Every view
                // therefore starts spinning at the same moment.
                rotateAnim.setStartDelay(300 - startDuration + (12 - column) * 20);

                // Only end values are given, so the slide starts from wherever the view is when it
                // begins, after OrbitListener has moved it.
                ObjectAnimator toAnim = ObjectAnimator.ofPropertyValuesHolder(itemView,
                        PropertyValuesHolder.ofFloat("translationX", ringPosition.x + toTranslate.x),
                        PropertyValuesHolder.ofFloat("translationY", ringPosition.y + toTranslate.y));
                toAnim.setDuration(1000);
                AnimatorSet set = new AnimatorSet();
                set.playSequentially(fromAnim, rotateAnim, toAnim);
                // The caller's listener goes only on the last view of the last animated group.
                if (column == columnList.size() - 1 && i == orderViewList.size() - 2 && listener != null) {
                    set.addListener(listener);
                }
                rowSets.add(set);
            }
            list.addAll(rowSets);
        }
        return list;
    }

}
