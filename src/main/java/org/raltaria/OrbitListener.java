/*
 * Listener for a view's move onto its ring in CircleOrbitAnimator. On the first view of the first
 * group it scales every view of the last group to zero, and it turns each view to its ring angle
 * as it starts. At the end it parks the view at endPosition and lifts the pivot below it, so the
 * following rotation swings the view around that point.
 */
package org.raltaria;

import android.animation.Animator;
import android.graphics.PointF;
import android.view.View;

import java.util.List;

class OrbitListener extends ViewAnimatorListener {

    final int index;
    final int itemIndex;
    final List views;
    final View item;
    final float rotation;
    final PointF endPosition;
    final CircleOrbitAnimator owner;

    OrbitListener(CircleOrbitAnimator owner, View view, int index, int itemIndex, List views, View item, float rotation, PointF endPosition) {
        super(view);
        this.owner = owner;
        this.index = index;
        this.itemIndex = itemIndex;
        this.views = views;
        this.item = item;
        this.rotation = rotation;
        this.endPosition = endPosition;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (index == 0 && itemIndex == 0) {
            List<View> lastList = (List<View>) views.get(views.size() - 1);
            for (View view : lastList) {
                view.setScaleX(0);
                view.setScaleY(0);
            }
        }
        item.setRotation(rotation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setTranslationX(endPosition.x);
        view.setTranslationY(endPosition.y);
        view.setPivotX(view.getWidth() / 2);
        // Pivot sits a third of the width below the bottom edge: 40 below for a 120-wide view.
        view.setPivotY(view.getHeight() + (view.getWidth() * 4f / 12f));
    }
}
