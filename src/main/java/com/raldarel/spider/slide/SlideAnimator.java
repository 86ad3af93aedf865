/*
 * Builds ObjectAnimators on a view's "x" or "y" property, using the view's size and the root
 * view's size as read at call time. slideIn runs from one step past an edge to the view's current
 * position. slideOut runs from the property's current value to that edge. The returned animator is
 * not started here, and a view that has not been laid out has zero sizes.
 */
package com.raldarel.spider.slide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 将视图从屏幕边缘滑入到当前位置，或从当前位置滑出到屏幕边缘
 */
public class SlideAnimator {

    public static Animator slideIn(View view, Direction direction) {
        final View rootView = view.getRootView();
        final int rootWidth = rootView.getWidth();
        final int rootHeight = rootView.getHeight();

        final int width = view.getWidth();
        final int height = view.getHeight();

        final float x = view.getX();
        final float y = view.getY();

        switch (direction) {
            case TOP:
                // The start value is one view height above 0, so the view begins fully above the
                // top edge of its coordinate space.
                return ObjectAnimator.ofFloat(view, "y", -height, y);
            case BOTTOM:
                return ObjectAnimator.ofFloat(view, "y", rootHeight, y);
            case LEFT:
                return ObjectAnimator.ofFloat(view, "x", -width, x);
            case RIGHT:
                return ObjectAnimator.ofFloat(view, "x", rootWidth, x);
        }

        throw new IllegalArgumentException("unknown direction: " + direction);
    }

    public static Animator slideOut(View view, Direction direction) {
        final View rootView = view.getRootView();
        final int rootWidth = rootView.getWidth();
        final int rootHeight = rootView.getHeight();

        final int width = view.getWidth();
        final int height = view.getHeight();

        switch (direction) {
            case TOP:
                // With a single value, ObjectAnimator starts from the property's current value
                // when the animation starts.
                return ObjectAnimator.ofFloat(view, "y", -height);
            case BOTTOM:
                return ObjectAnimator.ofFloat(view, "y", rootHeight);
            case LEFT:
                return ObjectAnimator.ofFloat(view, "x", -width);
            case RIGHT:
                return ObjectAnimator.ofFloat(view, "x", rootWidth);
        }

        throw new IllegalArgumentException("unknown direction: " + direction);
    }

    public enum Direction {
        TOP, BOTTOM, LEFT, RIGHT
    }
}
