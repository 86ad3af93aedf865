/*
 * Moves the views to the six corners of a hexagon around the parent's centre, swings each group
 * across to the opposite corner and back, then returns every view home. splitIntoGroups picks 48
 * views, eight per corner, from four lists of at least 13 each. fadeOutExtraViews hides the rest
 * at once. The last view of the first group carries the caller's listener, and when its set starts
 * it shrinks the first view of each list to nothing.
 */
package org.raltaria;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.valmedex.core.DebugLog;

public class WaveAnimation extends BasePathAnimation {

    @Override
    public <T extends View> AnimationSetGroup createAnimation(List<List<T>> viewList, float cellSize, float itemSize,
                                                              float parentW, float parentH, Animator.AnimatorListener listener) {
        boolean isLandscape = parentW > parentH;

        // The radius runs from the parent's centre to each corner view's centre. With itemSize 40
        // in portrait it is 80, so the top view's centre sits 80 above centre and the side views
        // sit 69.3 across and 40 up or down.
        float radius = isLandscape ? (1) * itemSize * 1.5f : (1) * itemSize * 2f;

        float yOffset = radius / 2f;
        float centerY = parentH / 2f - yOffset;
        float centerX = parentW / 2f - cellSize / 2f;

        float xOffset = (float) Math.cos(Math.toRadians(30)) * radius;
        float yEdge = (float) Math.sin(Math.toRadians(30)) * radius;


        // Each point subtracts half a view so the view's top-left lands where its centre sits on
        // the hexagon corner.
        PointF top = new PointF(centerX, centerY - yEdge - itemSize / 2f);
        PointF topLeft = new PointF(parentW / 2f - xOffset - cellSize / 2f, centerY - itemSize / 2f);
        PointF topRight = new PointF(parentW - topLeft.x - cellSize, topLeft.y);


        PointF bottomLeft = new PointF(topLeft.x, parentH - topLeft.y - itemSize);
        PointF bottomRight = new PointF(topRight.x, bottomLeft.y);

        PointF bottom = new PointF(top.x, parentH - top.y - itemSize);

        //六个方向，相对的点下标之和为5
        List<PointF> centerPoints = Arrays.asList(topLeft, bottomLeft, top, bottom, topRight, bottomRight);

        // Groups pair with points by position only: the first list returned goes to topLeft, the
        // second to bottomLeft, the third to top, and so on down centerPoints.
        List<List<T>> sortedViewList = splitIntoGroups(viewList);


        List<AnimatorSet> list = new ArrayList<>();

        for (int i = 0; i < centerPoints.size(); i++) {
            PointF centerPoint = centerPoints.get(i);
            List<T> group = sortedViewList.get(i);

            for (int j = 0; j < group.size(); j++) {
                View view = group.get(j);
                AnimatorSet animatorSet = new AnimatorSet();

                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("translationX", 0, centerPoint.x - view.getLeft()),
                        PropertyValuesHolder.ofFloat("translationY", 0, centerPoint.y - view.getTop())
                );
                animator.setStartDelay(40 * j);
                animator.setDuration(700);

                ObjectAnimator swingAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("translationX",
                                centerPoint.x - view.getLeft(),
                                centerPoints.get(5 - i).x - view.getLeft()),
                        PropertyValuesHolder.ofFloat("translationY",
                                centerPoint.y - view.getTop(),
                                centerPoints.get(5 - i).y - view.getTop())
                );

                swingAnimator.setDuration(800);
                swingAnimator.setStartDelay(480 - animator.getStartDelay() + j * 60);
                swingAnimator.setRepeatMode(ValueAnimator.REVERSE);
                // REVERSE with two repeats plays forward, back and forward again, so each view
                // ends at the opposite point rather than its own, and returns from there.
                swingAnimator.setRepeatCount(2);


                ObjectAnimator moveBackAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("translationX", centerPoints.get(5 - i).x - view.getLeft(), 0),
                        PropertyValuesHolder.ofFloat("translationY", centerPoints.get(5 - i).y - view.getTop(), 0)
                );
                moveBackAnimator.setDuration(500);

                // Timing for view j: the move starts at 40j and ends at 40j + 700, the swing waits
                // 480 + 20j and then runs three 800 ms passes, and the move back waits 720 - 60j.
                // These sum to 4300 ms for every j, so all views leave the opposite corner
                // together and reach home at 4800 ms.
                moveBackAnimator.setStartDelay(1200 - animator.getStartDelay() - swingAnimator.getStartDelay());


                animatorSet.playSequentially(animator, swingAnimator, moveBackAnimator);
                animatorSet.addListener(new ViewAnimatorListener(view) {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Raised when its set starts, so views that start later draw above earlier
                        // ones.
                        view.bringToFront();
                    }
                });

                list.add(animatorSet);
                // The last view of the first group; since every set ends at 4800 ms, its end
                // coincides with the others started alongside it.
                if (i == 0 && j == group.size() - 1) {
                    moveBackAnimator.addListener(new ViewAnimatorListener(view) {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            // At 4300 ms, as views head home, this stacks them all in list order,
                            // so the last list's last view ends on top.
                            for (List<T> rowItemList : viewList) {
                                for (T childView : rowItemList) {
                                    childView.bringToFront();
                                }
                            }
                        }
                    });

                    animatorSet.addListener(new ViewAnimatorListener(view) {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            for (List<T> rowItemList : viewList) {
                                // Index 0 of each list is never placed in a group, so these views
                                // are also among those faded out.
                                rowItemList.get(0).setScaleX(0);
                                rowItemList.get(0).setScaleY(0);
                            }
                        }
                    });
                    animatorSet.addListener(listener);
                }

            }

        }


        list.add(fadeOutExtraViews(viewList, sortedViewList));

        return new AnimationSetGroup(list);
    }


    /**
     * For i 0-7, index 1-7 and then 12 is taken from all four lists, and the row offset turning by
     * one sends each list to a different corner list. Indices 8-11 of lists 0 and 1 feed topList,
     * and of lists 2 and 3 feed bottomList. Flipping the parity after i 3 keeps the eight picks
     * distinct: i 0 takes (0, 8) and i 4 takes (1, 8).
     */
    private <T extends View> List<List<T>> splitIntoGroups(List<List<T>> viewList) {

        List<T> topList = new ArrayList<>();
        List<T> topLeftList = new ArrayList<>();
        List<T> topRightList = new ArrayList<>();
        List<T> bottomLeftList = new ArrayList<>();
        List<T> bottomRightList = new ArrayList<>();
        List<T> bottomList = new ArrayList<>();


        int opposeSize = 8;
        for (int i = 0; i < opposeSize; i++) {
            int top = i == opposeSize - 1 ? 12 : (i + 1);
            topLeftList.add(viewList.get(i % 4).get(top));
            topRightList.add(viewList.get((i + 1) % 4).get(top));
            bottomLeftList.add(viewList.get((i + 2) % 4).get(top));
            bottomRightList.add(viewList.get((i + 3) % 4).get(top));

            // Yields 8, 9, 10, 11, then 8 to 11 again for i 4 to 7.
            int bottom = (i + opposeSize > 11) ? (i + opposeSize - 4) : (i + opposeSize);
            topList.add(viewList.get((i <= 3 ? i : i + 1) % 2).get(bottom));
            bottomList.add(viewList.get((i <= 3 ? i : i + 1) % 2 + 2).get(bottom));
        }


        List<List<T>> list = new ArrayList<>();
        list.add(topList);
        list.add(bottomList);
        list.add(topLeftList);
        list.add(topRightList);
        list.add(bottomLeftList);
        list.add(bottomRightList);

        return list;
    }


    /**
     * Collects every view absent from the grouped lists and sets its alpha to 0 with zero
     * duration, all in one set played together; the two counts are only logged.
     */
    public <T extends View> AnimatorSet fadeOutExtraViews(List<List<T>> viewList, List<List<T>> sortedViewList) {
        int vsize = 0;
        for (int i = 0; i < viewList.size(); i++) {
            vsize += viewList.get(i).size();

        }
        DebugLog.logAnim("viewList.size: " + vsize);

        int size = 0;
        for (int i = 0; i < sortedViewList.size(); i++) {
            size += sortedViewList.get(i).size();

        }
        DebugLog.logAnim("sortedViewList: " + size);

        List<T> originalAllViews = new ArrayList<>();
        for (List<T> arr : viewList) {
            originalAllViews.addAll(arr);
        }
        List<T> sortedAllViews = new ArrayList<>();
        for (List<T> arr : sortedViewList) {
            sortedAllViews.addAll(arr);
        }

        List<T> extraViews = new ArrayList<>();//将要渐隐的子View
        for (T view : originalAllViews) {
            if (!sortedAllViews.contains(view)) {
                extraViews.add(view);
            }
        }

        List<Animator> animatorList = new ArrayList<>();

        for (T child : extraViews) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(child, "alpha", 0f);
            animator.setDuration(0);
            animator.setStartDelay(0);
            animatorList.add(animator);
        }


        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorList);

        return set;
    }

}
