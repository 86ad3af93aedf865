/*
 * Draws every animated element on one canvas inside a save/restore pair, first fitting the content
 * bounds into the view and then applying the inherited matrix.
 */
package com.dev.svganimation.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dev.svganimation.toolkit.RenderView;

import java.util.List;

public class AnimatedSvgView extends RenderView.ViewComponentAdapter {
    List<AnimatedElement> elements;
    RectF bounds;
    Paint paint;

    public void setElements(List<AnimatedElement> elements) {
        this.elements = elements;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
        if (paint == null) {
            paint = new Paint();
            paint.setColor(Color.parseColor("#a4366f"));
        }
    }


    @Override
    public void draw(Canvas canvas) {
        if (elements == null || elements.size() == 0) {
            return;
        }

        int count = canvas.save();

        if (bounds != null) {
            // Half the leftover space centers the content, and the uniform scale about the
            // content's center keeps it centered. For a 1000x500 view and bounds (0,0,200,100):
            // translate (400,200), then scale 5 about (100,50), so that point lands at (500,250).
            float dx = getViewWidth() - bounds.width();
            float dy = getViewHeight() - bounds.height();
            canvas.translate(dx / 2, dy / 2);
            float scale = Math.min(getViewWidth() / bounds.width(), getViewHeight() / bounds.height());

            canvas.scale(scale, scale, bounds.width() / 2, bounds.height() / 2);
        }

        if (matrix != null){
            canvas.concat(matrix);
        }

        for (AnimatedElement e : elements) {
            e.draw(canvas);
        }

        // Undoes the translate, scale and concat so that later drawing on the canvas is
        // unaffected.
        canvas.restoreToCount(count);
    }
}
