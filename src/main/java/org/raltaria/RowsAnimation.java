/*
 * Arranges four lists of views into one figure. The third list forms a centre column with a forked
 * base, the first and second form three-column blocks on either side, and the fourth forms a
 * rotated arc below. Each view gets its own set, a move followed by a scale pulse, and the pulses
 * are timed to start together. Side-list views 13 to 25 are hidden at once, and the set of the
 * first arc view carries the reset and caller listeners.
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
import java.util.List;

import org.valmedex.core.DebugLog;

public class RowsAnimation extends BasePathAnimation {

    @Override
    public <T extends View> AnimationSetGroup createAnimation(List<List<T>> viewList, float cellSize, float itemSize,
                                                              float parentW, float parentH, Animator.AnimatorListener listener) {
        int size = 0;
        for (List<T> arr : viewList) {
            size += arr.size();
        }
        DebugLog.logAnim("size: " + size);

        List<T> bottomRowList = viewList.get(0);
        List<T> rightList = viewList.get(2);
        //中心位置
        float centerLeft = (parentW - cellSize) / 2.f;
        float centerTop = parentW <= parentH ? (parentH - itemSize) / 2.f : (parentH / 2.f + itemSize / 2.f);

        float yUnit = itemSize / 5.f;
        float xUnit = cellSize / 4f;
        List<AnimatorSet> list = new ArrayList<>();
        PointF middle;
        for (int i = rightList.size() - 1; i >= 0; i--) {
            // For 13 views, index runs 12 down to 0 as i goes 0 to 12. Index 0 is the centre.
            // Indices 1 to 6 alternate left and right by xUnit and rise one yUnit per pair, so 1
            // and 2 sit one unit up and 5 and 6 three. Indices 7 to 12 stack straight up, from
            // four to nine units.
            int index = 12 - i;

            if (index == 0) {
                middle = new PointF(centerLeft, centerTop);
            } else if (index <= 6) {
                int factor = 1;
                if (index % 2 == 0) {
                    factor = -1;
                }
                int yFactor = --index;
                yFactor = 1 + yFactor / 2;
                middle = new PointF(centerLeft - factor * xUnit, centerTop - yFactor * yUnit);
            } else {
                // 7 8 9 10 11 12
                index -= 6;
                middle = new PointF(centerLeft, centerTop - 3 * yUnit - index * yUnit);
            }

            T view = rightList.get(i);

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("translationX", 0, middle.x - view.getLeft()),
                    PropertyValuesHolder.ofFloat("translationY", 0, middle.y - view.getTop())
            );
            animator.setDuration(400);
            // Higher i starts later: the centre view (i 12) starts 950 ms in, the top view (i 0)
            // 350 ms in.
            long delay = 350 + 50 * i;
            animator.setStartDelay(delay);

            AnimatorSet set = new AnimatorSet();

            ObjectAnimator scaleAnim = createScalePulse(view, delay);


            set.playSequentially(animator, scaleAnim);

            list.add(set);

        }

        //左右方块
        float offsetX = (1 / 3f) * cellSize;
        // Both blocks sit the same distance, 2*cellSize + cellSize/3 - xUnit, left and right of
        // centerLeft; the left block starts without delay and the right one 350 ms later.
        list.addAll(buildSideAnimations(centerLeft - offsetX - (cellSize - xUnit) - cellSize, centerTop - 4 * yUnit - itemSize, xUnit, yUnit, bottomRowList, cellSize, true));

        list.addAll(buildSideAnimations((cellSize - xUnit) + (centerLeft + cellSize + offsetX), centerTop - 4 * yUnit - itemSize, xUnit, yUnit, viewList.get(1), cellSize, false));

        float sideLen = centerTop + itemSize + (parentH < parentW ? 1.5f : 3) * yUnit;

        float sizeBottom = 2 * xUnit;
        int blank = 5;


        List<T> tList = viewList.get(3);

        for (int i = 0; i < tList.size(); i++) {

            View view = tList.get(i);
            float rotation;
            float blankOffset;
            float sideHeightOffset;


            // With 13 views, i 6 is the middle: it points at -90 degrees and sits lowest, and each
            // step away from it turns 15 degrees, moves sizeBottom sideways and rises xUnit. The
            // end views reuse the offsets of i 1 and i 11, tilt to -60 and 60, and rise one xUnit
            // more. Offsets are subtracted, so views before the middle land right of centre.
            if (i == 0 || i == tList.size() - 1) {
                rotation = i == 0 ? -60f : 60f;
                blankOffset = (i == 0 ? -blank : blank) * sizeBottom;
            } else {
                int index = i - 6;//index对称
                rotation = -90f + index * 15;
                blankOffset = index * sizeBottom;

            }
            sideHeightOffset = Math.abs(i - 6) * xUnit;


            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("rotation", rotation),
                    PropertyValuesHolder.ofFloat("translationX", 0, centerLeft - view.getLeft() - blankOffset),
                    PropertyValuesHolder.ofFloat("translationY", 0, sideLen - view.getTop() - sideHeightOffset),
                    PropertyValuesHolder.ofFloat("alpha", 1f)
            );
            long delay = 600 + 50 * (tList.size() - 1 - i);
            animator.setStartDelay(delay);


            animator.setDuration(400);
            AnimatorSet set = new AnimatorSet();

            ObjectAnimator scaleAnim = createScalePulse(view, delay);
            set.playSequentially(animator, scaleAnim);
            list.add(set);

            // Each move-and-pulse set lasts delay + 400 + (1200 - delay) + 3000 = 4600 ms for
            // delays up to 1200, so i 0, which starts last at 1200 ms, still ends with sets
            // started alongside it.
            if (i == 0) {
                set.addListener(createResetListener(viewList));
                set.addListener(listener);
            }
        }


        return new AnimationSetGroup(list);
    }


    /**
     * Places 13 views in three columns around startx, cellSize - xUnit apart, since itemSize
     * receives cellSize. Indices 0-3 go on the outer side and 4-7 on the inner side, both stepping
     * down from 3.5 to 0.5 yUnit above starty. Indices 8-12 sit on startx, rising from 1 to 5
     * yUnit. Indices 13 to 25 become transparent.
     */
    private <T extends View> List<AnimatorSet> buildSideAnimations(float startx, float starty, float xUnit, float yUnit,
                                                                   List<T> viewList, float itemSize, boolean isLeftSide) {
        DebugLog.logPhaseTwo("viewList.size: " + viewList.size());
        List<AnimatorSet> animList = new ArrayList<>();
        int factor = -1;
        if (isLeftSide) {
            factor = 1;
        }

        long initDelay = 350;
        if (isLeftSide) {
            initDelay = 0;
        }

        int i = 0;
        for (; i < (3 + 10); i++) {
            T view = viewList.get(i);

            int finalIndex;
            ObjectAnimator animator;
            if (i < 4) {
                finalIndex = i;
                animator = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("translationX", startx - factor * (itemSize - xUnit) - view.getLeft()),
                        PropertyValuesHolder.ofFloat("translationY", starty - yUnit / 2f - (3 - finalIndex) * yUnit - view.getTop())
                );
            } else if (i >= 8) {
                int factor2 = 16 - i;
                finalIndex = i - 7;
                animator = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("translationX", startx - view.getLeft()),
                        PropertyValuesHolder.ofFloat("translationY", starty - finalIndex * yUnit - view.getTop())
                );
                finalIndex = factor2;
            } else {
                animator = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("translationX", startx + factor * (itemSize - xUnit) - view.getLeft()),
                        PropertyValuesHolder.ofFloat("translationY", starty - yUnit / 2f - (7 - i) * yUnit - view.getTop())
                );
                // Delay slots run 0-3 for the outer column, 4-8 for the centre column from its top
                // (i 12) down, and 9-12 for the inner column, 30 ms apart; the height step in the
                // middle branch is overwritten with the slot.
                finalIndex = i + 5;
            }

            if (i == 8) {
                animator.addListener(new ViewAnimatorListener(view) {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Each bringToFront lifts its view above the rest, so counting down to 8
                        // leaves view 8 on top.
                        for (int j = 12; j >= 8; j--) {
                            viewList.get(j).bringToFront();
                        }
                    }
                });
            }

            animator.setStartDelay(initDelay + finalIndex * 30);
            animator.setDuration(400);


            AnimatorSet set = new AnimatorSet();

            ObjectAnimator scaleAnim = createScalePulse(view, animator.getStartDelay());
            set.playSequentially(animator, scaleAnim);
            animList.add(set);

        }
        AnimatorSet fadeOutSet = new AnimatorSet();
        List<Animator> fadeList = new ArrayList<>();

        // Starts at 13, where the loop stopped; the list must hold at least 26 views.
        for (int j = i; j < 26; j++) {
            T child = viewList.get(j);
            ObjectAnimator animator = ObjectAnimator.ofFloat(child, "alpha", 0f);
            animator.setStartDelay(0);
            animator.setDuration(0);
            fadeList.add(animator);
        }
        fadeOutSet.playTogether(fadeList);
        animList.add(fadeOutSet);
        return animList;
    }


    /**
     * A start delay of 1200 - delay cancels the move's own delay, so after a 400 ms move every
     * pulse starts 1600 ms into its set. Six alternating 500 ms runs grow the view to 1.5 by 1.4
     * and end back at scale 1, 3000 ms in all.
     */
    private ObjectAnimator createScalePulse(View view, long delay) {
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.5f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.4f)
        );
        scaleAnim.setDuration(500);
        scaleAnim.setRepeatMode(ValueAnimator.REVERSE);
        scaleAnim.setRepeatCount(5);
        scaleAnim.setStartDelay(1200 - delay);
        return scaleAnim;
    }

}
