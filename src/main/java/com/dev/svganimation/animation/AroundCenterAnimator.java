/*
 * Moves elements radially relative to an svg document's center by animating their translation.
 * createItems records, for each element, its placed center as the start and a point pushed outward
 * from the document center as the end. animateToTargets plays the move outward and
 * animateToOrigins plays it back. setView and setCenter must be called before use, since both
 * paths dereference them.
 */
package com.dev.svganimation.animation;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.RectF;

import com.caverock.androidsvg.SvgDocument;
import com.dev.svganimation.geometry.VectorMath;
import com.dev.svganimation.toolkit.RenderView;

import java.util.ArrayList;
import java.util.List;

public class AroundCenterAnimator {
    RenderView.ViewComponent view;
    PointF center;

    public void setView(RenderView.ViewComponent view) {
        this.view = view;
    }

    public void setCenter(PointF center) {
        this.center = center;
    }

    /**
     * limitRatio is the larger of the center-to-document size ratios, and targetRadius is half the
     * larger document side times it. For center (1080,1920) and a 400x200 document, the ratio is
     * 9.6 and the radius 1920. Each end point is the start offset by the element's distance from
     * the document center, scaled through addScaled, so an element centered on the document center
     * gets no offset.
     */
    public List<ElementMotion> createItems(List<AnimatedElement> elements, SvgDocument svgDocument) {
        List<ElementMotion> list = new ArrayList<>();
        RectF r = svgDocument.getBounds();
        float limitRatio = Math.max(center.x / r.width(), center.y / r.height());

        float targetRadius = Math.max(r.width(), r.height()) / 2 * limitRatio;
        PointF pic = new PointF(r.centerX(), r.centerY());
        PointF delta = new PointF();
        for (AnimatedElement e : elements) {
            // getBounds ignores the animation fields, so start points do not depend on any current
            // translation.
            RectF eb = e.getBounds();
            PointF sp = new PointF();
            sp.set(eb.centerX(), eb.centerY());
            PointF ep = new PointF(sp.x, sp.y);
            delta.x = (sp.x - pic.x);
            delta.y = (sp.y - pic.y);
            VectorMath.addScaled(ep, delta, targetRadius);
            ElementMotion em = new ElementMotion();
            em.start = sp;
            em.end = ep;
            em.element = e;
            list.add(em);
        }

        return list;
    }

    /**
     * Moves each element from its origin out to its target; a zero duration applies the end state at once.
     */
    public ValueAnimator animateToTargets(List<ElementMotion> items, long duration) {
        // Returns null rather than an animator, which the caller must skip.
        if (duration == 0) {
            for (ElementMotion item : items) {
                AnimatedElement e = item.element;
                PointF sp = item.start;
                PointF ep = item.end;
                e.translation.x = ep.x - sp.x;
                e.translation.y = ep.y - sp.y;
            }
            view.invalidate();
            return null;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                for (ElementMotion item : items){
                    AnimatedElement e = item.element;
                    PointF sp = item.start;
                    PointF ep = item.end;
                    // Translation grows from zero to end minus start, so at progress 1 the
                    // element's center sits on its end point.
                    e.translation.x = VectorMath.lerp(0,ep.x - sp.x,progress);
                    e.translation.y = VectorMath.lerp(0,ep.y - sp.y,progress);
                }

                view.invalidate();
            }
        });
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Moves each element from its target back to its origin; a zero duration applies the end state at once.
     */
    public ValueAnimator animateToOrigins(List<ElementMotion> items, long duration) {
        // A zero translation means the element is drawn at its base placement.
        if (duration == 0) {
            for (ElementMotion item : items) {
                AnimatedElement e = item.element;
                e.translation.x = 0;
                e.translation.y = 0;
            }
            view.invalidate();
            return null;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                for (ElementMotion item : items){
                    AnimatedElement e = item.element;
                    PointF sp = item.start;
                    PointF ep = item.end;
                    // Mirror of the outward move: translation shrinks from end minus start to
                    // zero.
                    e.translation.x = VectorMath.lerp(ep.x - sp.x,0,progress);
                    e.translation.y = VectorMath.lerp(ep.y - sp.y,0,progress);
                }

                view.invalidate();
            }
        });
        animator.setDuration(duration);
        return animator;
    }
}
