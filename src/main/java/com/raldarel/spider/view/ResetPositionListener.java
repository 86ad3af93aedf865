/*
 * Animator listener that, when an animation starts, moves each listed view's layout position to
 * where it currently stands and clears its animation. The laidOut flag limits this to one pass
 * until onAnimationEnd, and setViews swaps the list used on the next start.
 */
package com.raldarel.spider.view;

import android.os.Build;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.raltaria.view.ViewPropertyHelper;

import java.util.ArrayList;

public class ResetPositionListener implements Animator.AnimatorListener {
    private ArrayList<View> views;
    private boolean laidOut;

    public ResetPositionListener(ArrayList<View> views) {
        this.views = views;
    }

    public void setViews(ArrayList<View> views) {
        this.views = views;
    }


    @Override
    public void onAnimationStart(Animator animation) {
        // Runs once per animation; onAnimationEnd clears the flag for the next run.
        if (laidOut) {
            return;
        }

        laidOut = true;

        // The position is read before translation is zeroed, so the layout uses the values
        // reported while the view was still translated.
        if (Build.VERSION.SDK_INT >= 11 && views != null) {
            for (int i = 0; i < views.size(); i++) {
                View view = views.get(i);

                int left = (int) ViewPropertyHelper.getX(view);
                int top = (int) ViewPropertyHelper.getY(view);

                ViewPropertyHelper.setTranslationX(view, 0);
                ViewPropertyHelper.setTranslationY(view, 0);

                view.layout(left, top, left + views.get(i).getWidth(), top + views.get(i).getHeight());
                views.get(i).clearAnimation();
            }
        } else if (views != null) {
            // Below API 11 only layout and clearAnimation run; translation is left as it is.
            for (int i = 0; i < views.size(); i++) {
                views.get(i).layout((int) ViewPropertyHelper.getX(views.get(i)), (int) ViewPropertyHelper.getY(views.get(i)),
                        (int) ViewPropertyHelper.getX(views.get(i)) + views.get(i).getWidth(),
                        (int) ViewPropertyHelper.getY(views.get(i)) + views.get(i).getHeight());
                views.get(i).clearAnimation();
            }
        }
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        laidOut = false;
    }


    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
