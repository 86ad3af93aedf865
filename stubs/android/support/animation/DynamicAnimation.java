/*
 * Stand-in for the support library's dynamic animation (support-dynamic-animation, not served by
 * any registry): the base of SpringAnimation and the view properties it can drive.
 */
package android.support.animation;

import android.view.View;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {

    /**
     * Scale only; the library also defines translation, rotation and alpha.
     */
    public static final ViewProperty SCALE_X = new ViewProperty() {
        @Override
        float getValue(View view) {
            return view.getScaleX();
        }

        @Override
        void setValue(View view, float value) {
            view.setScaleX(value);
        }
    };

    public static final ViewProperty SCALE_Y = new ViewProperty() {
        @Override
        float getValue(View view) {
            return view.getScaleY();
        }

        @Override
        void setValue(View view, float value) {
            view.setScaleY(value);
        }
    };

    public abstract static class ViewProperty {
        abstract float getValue(View view);

        abstract void setValue(View view, float value);
    }

    public abstract void start();
}
