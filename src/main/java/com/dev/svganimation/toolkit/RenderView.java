/*
 * A View that hands its drawing to a pluggable ViewComponent. setViewComponent stores the
 * component and passes it the view through attach, after which onDraw forwards each frame to it.
 * ViewComponentAdapter supplies empty defaults and routes invalidate and size queries back to the
 * attached view.
 */
package com.dev.svganimation.toolkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

public class RenderView extends View {

    ViewComponent viewComponent;

    public RenderView(Context context) {
        super(context);
    }

    public RenderView(Context context, AttributeSet attributeSet, int defStyleAttr){
        super(context,attributeSet,defStyleAttr);
    }

    public void setViewComponent(ViewComponent component){
        viewComponent=component;
        // attach runs after the field is set, so the component is linked both ways before the next
        // draw.
        component.attach(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until a component is set, the view draws nothing of its own.
        if(viewComponent!=null)
            viewComponent.draw(canvas);
    }

    public static interface ViewComponent{

        void draw(Canvas canvas);

        void attach(RenderView view);

        void invalidate();
    }

    /**
     * Base class with a do-nothing draw; subclasses override draw and use the attached view for
     * redraws and sizing.
     */
    public static class ViewComponentAdapter implements  ViewComponent{

        RenderView view;

        protected Matrix matrix;

        public void setMatrix(Matrix matrix) {
            this.matrix = matrix;
        }

        public void onStart(){}

        public void onStop(){}

        @Override
        public void attach(RenderView view) {
            this.view=view;
        }

        @Override
        public void draw(Canvas canvas) {

        }

        @Override
        public void invalidate() {
            // Before attach, invalidate is silently ignored.
            if(view!=null){
                view.invalidate();
            }
        }

        /**
         * Needs attach first, since view is null until then; View.getWidth returns 0 before
         * layout, and so does getHeight below.
         */
        public float getViewWidth(){
            return view.getWidth();
        }

        public float getViewHeight(){
            return view.getHeight();
        }
    }
}
