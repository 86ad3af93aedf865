/*
 * Runs the views around a triangle in a wave. Each frame of a 2800 ms accelerate-decelerate
 * animation puts every view at the animated fraction plus its own fixed offset, wrapped onto the
 * closed path. The base class's path animator then runs for 500 ms on the same path.
 * splitIntoRings regroups the views into up to six rings of 18. The last view of each group is
 * also moved during short windows set by getStaggerOffset. That pass runs after the ring pass in
 * the same frame, so it overrides those views' ring positions while a window is open.
 */
package org.raltaria;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import org.valmedex.core.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class RingWaveAnimator extends BasePathAnimation {

    /**
     * Replaced on every createAnimation call and read by the update listener each frame, so a
     * listener follows whichever path this instance stored last. position is the scratch buffer
     * getPosTan fills.
     */
    private PathMeasure pathMeasure;
    private float[] position = new float[2];

    @Override
    public <T extends View> AnimationSetGroup createAnimation(final List<List<T>> orderViewList, float sizeBomb, float viewHeight, float parentWidth, float parentHeight, Animator.AnimatorListener listener) {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        float shortSide = Math.min(parentHeight, parentWidth);
        float triangleSide = shortSide - sizeBomb * 2;
        // The base lies half the triangle's height, sin60° · side / 2, below the centre, less half
        // a view height. The apex is that y mirrored for a view viewHeight tall. With a 1080
        // shorter side and sizeBomb 100, the side is 880 and half the height is about 381.
        float bottomY = parentHeight / 2 + ((float) Math.sin(Math.toRadians(60.0))) * triangleSide / 2 - viewHeight / 2;
        Path path = new Path();
        path.moveTo(parentWidth / 2 - triangleSide / 2 - sizeBomb / 2, bottomY);
        path.lineTo(parentWidth / 2 + triangleSide / 2 - sizeBomb / 2, bottomY);
        path.lineTo(parentWidth / 2 - sizeBomb / 2, parentHeight - bottomY - viewHeight);
        path.close();
        pathMeasure = new PathMeasure(path, true);

        final List<List<T>> sortViewList = splitIntoRings(orderViewList);
        DebugLog.logPhaseFour("sortViewList:  " + sortViewList.size());
        // Counts only views that landed in a ring, at most 108.
        int total = 0;
        for (List<T> list : sortViewList) {
            total += list.size();
        }
        DebugLog.logPhaseFour("sortViewList total size: " + total);

        final List<View> headList = new ArrayList<>();
        // Collects the last view of every group; an empty group throws IndexOutOfBoundsException
        // here.
        for (List<T> columnList : orderViewList) {
            headList.add(columnList.get(columnList.size() - 1));
        }

        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = animation.getAnimatedFraction();
                for (int ringIndex = 0; ringIndex < sortViewList.size(); ringIndex++) {
                    List<T> ringList = sortViewList.get(ringIndex);
                    for (int index = 0; index < ringList.size(); index++) {
                        float extra;
                        // Each ring starts a third of the path further on; ring 0 is pushed back
                        // by a full path length, which the wrap below undoes.
                        if (ringIndex != 0) {
                            // Views in a ring are 1/24 of the path apart. Ring 3 wraps to half a
                            // spacing past ring 0: view 0 gives 1.0625, wrapping to 0.0625,
                            // against 0.0417 for ring 0. Rings 4 and 5 wrap to exactly the places
                            // of rings 1 and 2.
                            extra = ((ringIndex - 0) * 8 + (index + 1)) / 24f + 0.5f / 24;
                        } else {
                            extra = ((ringIndex - 3) * 8 + (index + 1)) / 24f;
                        }
                        float value = animatedValue + extra;
                        // Wraps values past either end back onto the path, whatever the shift.
                        value -= (float) Math.floor(value);
                        pathMeasure.getPosTan(pathMeasure.getLength() * value, position, null);
                        View v = ringList.get(index);
                        // Subtracting left and top puts the view's top-left corner on the path
                        // point: point (300, 500) for a view laid out at (100, 200) gives
                        // translation (200, 300).
                        v.setTranslationX(position[0] - v.getLeft());
                        v.setTranslationY(position[1] - v.getTop());
                    }
                }
                // Head 0 is skipped here and copies head 1's position below.
                for (int index = 1; index < headList.size(); index++) {
                    // Heads sit a third of the path apart: index 1 at 2/3, index 2 at 1 (wrapping
                    // to 0), index 3 at 1/3.
                    float extra = (index + 1) / 3f;
                    float offset = getStaggerOffset(animatedValue);
                    // Outside a window the head stays where the ring pass put it this frame, or
                    // unchanged if it is in no ring.
                    if (offset != -1) {
                        float value = offset + extra;
                        value -= (float) Math.floor(value);
                        View v = headList.get(index);
                        // Raised on every frame so heads draw over the ring views.
                        v.bringToFront();
                        pathMeasure.getPosTan(pathMeasure.getLength() * value, position, null);
                        v.setTranslationX(position[0] - v.getLeft());
                        v.setTranslationY(position[1] - v.getTop());
                        if (index == 1) {
                            View firstHead = headList.get(0);
                            firstHead.setTranslationX(position[0] - firstHead.getLeft());
                            firstHead.setTranslationY(position[1] - firstHead.getTop());
                        }
                    }
                }
            }
        });

        int viewTotal = 0;
        for (List<T> list : orderViewList) {
            viewTotal += list.size();
        }
        DebugLog.logPhaseFour("viewList total size: " + viewTotal);

        ValueAnimator moveAnimator = createPathAnimator(orderViewList, pathMeasure, 500);

        valueAnimator.setDuration(2800);
        AnimatorSet resetAnimator = new AnimatorSet();
        resetAnimator.playSequentially(valueAnimator, moveAnimator);
        resetAnimator.addListener(listener);
        List<AnimatorSet> list = new ArrayList<>();
        list.add(resetAnimator);
        return new AnimationSetGroup(list);
    }

    /**
     * Flattens the groups in order and deals them into six rings of 18. With 40 views the rings
     * hold 18, 18, 4, 0, 0, 0; views past index 107 go in no ring, so the ring pass never moves
     * them.
     */
    private <T extends View> List<List<T>> splitIntoRings(List<List<T>> orderViewList) {
        List<List<T>> sortViewList = new ArrayList<>();
        List<T> ringList1 = new ArrayList<>();
        List<T> ringList2 = new ArrayList<>();
        List<T> ringList3 = new ArrayList<>();
        List<T> ringList4 = new ArrayList<>();
        List<T> ringList5 = new ArrayList<>();
        List<T> ringList6 = new ArrayList<>();
        sortViewList.add(ringList1);
        sortViewList.add(ringList2);
        sortViewList.add(ringList3);
        sortViewList.add(ringList4);
        sortViewList.add(ringList5);
        sortViewList.add(ringList6);
        List<T> singleList = new ArrayList<>();
        for (List<T> list : orderViewList) {
            singleList.addAll(list);
        }
        int size = singleList.size();
        for (int ring = 0; ring < 6; ring++) {
            for (int column = 0; column < 18; column++) {
                int index = ring * 18 + column;
                if (size > index) {
                    sortViewList.get(ring).add(singleList.get(index));
                }
            }
        }
        return sortViewList;
    }

    /**
     * Returns a value only in four windows, fraction in (i/3 − 0.2, i/3] for i = 0..3: exactly 0,
     * (0.133, 0.333], (0.467, 0.667] and (0.8, 1]. Inside a window it stretches the distance to
     * the window end from (−0.2, 0] to (−0.3, 0], so 0.3 gives −0.0333 and then −0.05. Elsewhere
     * it returns −1, which the caller treats as no move.
     */
    private float getStaggerOffset(float value) {
        for (int i = 0; i <= 3; i++) {
            float offset = value - (i) / 3f;
            if (offset > -0.2f && offset <= 0) {
                return offset / 0.2f * 0.3f;
            }
        }
        return -1;
    }

}
