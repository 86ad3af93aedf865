package org.raltaria;

import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * An animator listener that keeps the view it was made for.
 */
class ViewAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Fixed at construction, so subclass callbacks can act on this view.
     */
    final View view;

    ViewAnimatorListener(View view) {
        this.view = view;
    }
}
