package com.raltaria.view;

import android.view.View;

import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * Static entry points for View properties. Each method uses AnimatorProxy when its
 * NEEDS_PROXY flag is set and otherwise calls the View directly, so both branches must stay in step
 * when a property is added.
 */
public final class ViewPropertyHelper {

    public static void setAlpha(View view, float alpha) {
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setAlpha(alpha);
        } else {
            ViewPropertyFallback.setAlpha(view, alpha);
        }
    }

    public static float getTranslationX(View view) {
        if (AnimatorProxy.NEEDS_PROXY) {
            // The wrapper is fetched on every call; nothing is held in this class between calls.
            return AnimatorProxy.wrap(view).getTranslationX();
        } else {
            return ViewPropertyFallback.getTranslationX(view);
        }
    }

    public static void setTranslationX(View view, float translationX) {
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setTranslationX(translationX);
        } else {
            ViewPropertyFallback.setTranslationX(view, translationX);
        }
    }

    public static float getTranslationY(View view) {
        if (AnimatorProxy.NEEDS_PROXY) {
            return AnimatorProxy.wrap(view).getTranslationY();
        } else {
            return ViewPropertyFallback.getTranslationY(view);
        }
    }

    public static void setTranslationY(View view, float translationY) {
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setTranslationY(translationY);
        } else {
            ViewPropertyFallback.setTranslationY(view, translationY);
        }
    }

    /**
     * View.getX() is the left edge plus translationX, so it moves whenever setTranslationX is
     * called.
     */
    public static float getX(View view) {
        if (AnimatorProxy.NEEDS_PROXY) {
            return AnimatorProxy.wrap(view).getX();
        } else {
            return ViewPropertyFallback.getX(view);
        }
    }

    public static float getY(View view) {
        if (AnimatorProxy.NEEDS_PROXY) {
            return AnimatorProxy.wrap(view).getY();
        } else {
            return ViewPropertyFallback.getY(view);
        }
    }

    /**
     * Path used when NEEDS_PROXY is false. It keeps no state and passes each call straight to the
     * View's own getter or setter.
     */
    private static final class ViewPropertyFallback {

        static void setAlpha(View view, float alpha) {
            view.setAlpha(alpha);
        }

        static float getTranslationX(View view) {
            return view.getTranslationX();
        }

        static void setTranslationX(View view, float translationX) {
            view.setTranslationX(translationX);
        }

        static float getTranslationY(View view) {
            return view.getTranslationY();
        }

        static void setTranslationY(View view, float translationY) {
            view.setTranslationY(translationY);
        }

        static float getX(View view) {
            return view.getX();
        }

        static float getY(View view) {
            return view.getY();
        }
    }
}
