package com.dev.svganimation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import com.dev.svganimation.anim.AnimUtils;
import com.dev.svganimation.toolkit.RenderView;

/**
 * Moves a whole drawing along a path given relative to where it rests, through the drawing's
 * matrix.
 */
public class PathAnimator {
    RenderView.ViewComponentAdapter view;
    PointF center = new PointF();

    public void setView(RenderView.ViewComponentAdapter view) {
        this.view = view;
    }

    /**
     * The view centre. The path is relative to the drawing's rest position, so the move itself
     * does not read it.
     */
    public void setCenter(float x, float y) {
        center.set(x, y);
    }

    public Animator animate(Path path) {
        // Not force-closed, so the length and positions follow the path as drawn.
        final PathMeasure measure = new PathMeasure(path, false);
        final float[] pos = new float[2];
        // One position array and one matrix serve every frame of this animation.
        final Matrix matrix = new Matrix();
        return AnimUtils.createAnimator(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast expects the animator to yield Float values between 0 and 1; 0.5 puts
                // the drawing at half the path's length.
                measure.getPosTan(measure.getLength() * (float) animation.getAnimatedValue(), pos, null);
                // Only the position is used, so the drawing moves without turning; setTranslate
                // drops the previous frame's offset.
                matrix.setTranslate(pos[0], pos[1]);
                view.setMatrix(matrix);
                view.invalidate();
            }
        });
    }
}
