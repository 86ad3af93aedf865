/*
 * Animates lists of elements by writing their rotation and translation fields from ValueAnimator
 * update listeners and invalidating the shared view. The rotation, fall and raise effects sweep a
 * point from start to end. Each element gets its own progress from where its placed center lies
 * along that sweep, so elements pass one after another. The orbit effect instead moves all
 * elements together along precomputed radial offsets. setView and setCenter must be called first,
 * and the fall and raise effects use center.y as the vertical edge.
 */
package com.dev.svganimation.animation;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.RectF;

import com.dev.svganimation.anim.AnimUtils;
import com.dev.svganimation.geometry.VectorMath;
import com.dev.svganimation.toolkit.RenderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates the rotation and translation of elements, staggered by each element's position.
 */
public class ElementAnimator {
    RenderView.ViewComponent view;
    PointF center;

    public void setView(RenderView.ViewComponent view) {
        this.view = view;
    }

    public void setCenter(PointF center) {

        this.center = center;
    }

    /**
     * Rotates the elements about the x axis, staggered by their vertical position.
     */
    public ValueAnimator rotateAroundX(List<AnimatedElement> elements, PointF start, PointF end, long duration) {
        ValueAnimator animator = AnimUtils.createAnimator(new ValueAnimator.AnimatorUpdateListener() {
            PointF lerpedPoint = new PointF();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                // lerpedPoint is allocated once per listener and reused each frame. With step 5,
                // each element animates over a window two fifths of the sweep long, centered on
                // its own y. For a sweep from -100 to 1100, an element at y 500 turns between
                // sweep positions 260 and 740, and one at y 0 has its window start clamped back to
                // -100.
                VectorMath.lerpTo(start, end, progress, lerpedPoint);
                for (AnimatedElement element : elements) {
                    float factor = computeStagger(element.getBounds().centerY(), start.y, end.y, lerpedPoint.y, 5);
                    // A factor of 1 is one full turn; the reversed repeat turns it back so it ends
                    // at 0.
                    element.rotation.x = factor * 360;
                }

                view.invalidate();
            }
        });
        // One reversed repeat plays the sweep forward and then back, so the whole motion lasts
        // twice the duration.
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(AnimUtils.linearInterpolator);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Same staggered full turn as rotateAroundX but about the y axis, staggered by each element's
     * horizontal center between start.x and end.x.
     */
    public ValueAnimator rotateAroundY(List<AnimatedElement> elements, PointF start, PointF end, long duration) {
        ValueAnimator animator = AnimUtils.createAnimator(new ValueAnimator.AnimatorUpdateListener() {
            PointF lerpedPoint = new PointF();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                VectorMath.lerpTo(start, end, progress, lerpedPoint);
                for (AnimatedElement element : elements) {
                    float factor = computeStagger(element.getBounds().centerX(), start.x, end.x, lerpedPoint.x, 5);
                    element.rotation.y = factor * 360;
                }

                view.invalidate();
            }
        });
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(AnimUtils.linearInterpolator);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Same as rotateAroundY but writes rotation.z.
     */
    public ValueAnimator rotateAroundZ(List<AnimatedElement> elements, PointF start, PointF end, long duration) {
        ValueAnimator animator = AnimUtils.createAnimator(new ValueAnimator.AnimatorUpdateListener() {
            PointF lerpedPoint = new PointF();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                VectorMath.lerpTo(start, end, progress, lerpedPoint);
                for (AnimatedElement element : elements) {
                    float factor = computeStagger(element.getBounds().centerX(), start.x, end.x, lerpedPoint.x, 5);
                    element.rotation.z = factor * 360;
                }

                view.invalidate();
            }
        });
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(AnimUtils.linearInterpolator);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Enters from minus center.y, while raiseDownUp below uses plus center.y. With the center set
     * to the view size by AnimationController, that edge is a full view height away.
     */
    public ValueAnimator fallDownUp(List<AnimatedElement> elements, PointF start, PointF end,long duration) {
        return moveFromEdge(elements, start, end,duration, -center.y);
    }

    public ValueAnimator raiseDownUp(List<AnimatedElement> elements, PointF start, PointF end,long duration) {
        return moveFromEdge(elements, start, end,duration, center.y);
    }


    /**
     * Exits toward plus center.y, while fallAndDisappear below uses minus center.y.
     */
    public ValueAnimator raiseAndDisappear(List<AnimatedElement> elements, PointF start, PointF end, long duration) {
        return moveToEdge(elements, start, end,duration, center.y);
    }

    public ValueAnimator fallAndDisappear(List<AnimatedElement> elements, PointF start, PointF end, long duration) {
        return moveToEdge(elements, start, end,duration, -center.y);
    }

    /**
     * Places each element at its edge point at once, before the animator starts, so elements stay
     * out of place until the sweep reaches their stagger window. Start and end share the element's
     * x, so dx is zero and only y moves. For a center at y 300 and edgeY -1920, the translation
     * goes from -2220 to 0.
     */
    public ValueAnimator moveFromEdge(List<AnimatedElement> elements, PointF start, PointF end, long duration,float edgeY) {
        final List<ElementMotion> items = new ArrayList<>();
        for (AnimatedElement e : elements) {
            RectF eb = e.getBounds();
            PointF sp = new PointF(eb.centerX(), edgeY);
            PointF ep = new PointF(eb.centerX(), eb.centerY());
            ElementMotion em = new ElementMotion();
            em.start = sp;
            em.end = ep;
            em.element = e;
            e.translation.x = sp.x - ep.x;
            e.translation.y = sp.y - ep.y;
            items.add(em);
            view.invalidate();
        }

        ValueAnimator animator = AnimUtils.createAnimator(new ValueAnimator.AnimatorUpdateListener() {
            PointF lerpedPoint = new PointF();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                VectorMath.lerpTo(start, end, progress, lerpedPoint);
                for (int i = 0; i < items.size(); i++) {
                    ElementMotion item = items.get(i);
                    AnimatedElement element = item.element;
                    // getBounds ignores translation, so each element keeps one stagger position
                    // while it moves.
                    float factor = computeStagger(element.getBounds().centerY(), start.y, end.y, lerpedPoint.y, 5);
                    float dx = item.start.x - item.end.x;
                    float dy = item.start.y - item.end.y;
                    element.translation.x = VectorMath.lerp(dx,0,factor);
                    element.translation.y = VectorMath.lerp(dy,0,factor);

                }

                view.invalidate();
            }
        });
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Reverse of moveFromEdge: translation starts at zero without being preset, and each element
     * reaches its edge point once the sweep leaves its window.
     */
    public ValueAnimator moveToEdge(List<AnimatedElement> elements, PointF start, PointF end, long duration,float edgeY) {
        final List<ElementMotion> items = new ArrayList<>();
        for (AnimatedElement e : elements) {
            RectF eb = e.getBounds();
            PointF sp = new PointF(eb.centerX(), eb.centerY());
            PointF ep = new PointF(eb.centerX(), edgeY);
            ElementMotion em = new ElementMotion();
            em.start = sp;
            em.end = ep;
            em.element = e;
            items.add(em);
        }

        ValueAnimator animator = AnimUtils.createAnimator(new ValueAnimator.AnimatorUpdateListener() {
            PointF lerpedPoint = new PointF();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                VectorMath.lerpTo(start, end, progress, lerpedPoint);
                for (int i = 0; i < items.size(); i++) {
                    ElementMotion item = items.get(i);
                    AnimatedElement element = item.element;
                    float factor = computeStagger(element.getBounds().centerY(), start.y, end.y, lerpedPoint.y, 5);
                    float dx = item.end.x - item.start.x;
                    float dy = item.end.y - item.start.y;
                    element.translation.x = VectorMath.lerp(0,dx,factor);
                    element.translation.y = VectorMath.lerp(0,dy,factor);

                }

                view.invalidate();
            }
        });
        animator.setDuration(duration);
        return animator;
    }

    /**
     * End points are built as in AroundCenterAnimator.createItems, but around the bounds center
     * with radius as the scale. All elements move together with no stagger.
     */
    public ValueAnimator orbitAroundCenter(List<AnimatedElement> elements, RectF bounds, float radius, long duration, int overs) {
        final List<ElementMotion> items = new ArrayList<>();
        PointF cp = new PointF(bounds.centerX(), bounds.centerY());
        PointF delta = new PointF();
        for (AnimatedElement e : elements) {
            RectF eb = e.getBounds();
            PointF sp = new PointF();
            sp.set(eb.centerX(), eb.centerY());
            PointF ep = new PointF(sp.x, sp.y);
            delta.x = (sp.x - cp.x);
            delta.y = (sp.y - cp.y);
            VectorMath.addScaled(ep, delta, radius);
            ElementMotion em = new ElementMotion();
            em.start = sp;
            em.end = ep;
            em.element = e;
            items.add(em);
        }


        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                for (ElementMotion item : items) {
                    AnimatedElement e = item.element;
                    PointF sp = item.start;
                    PointF ep = item.end;
                    e.translation.x = VectorMath.lerp(0, ep.x - sp.x, progress);
                    e.translation.y = VectorMath.lerp(0, ep.y - sp.y, progress);
                }

                view.invalidate();
            }
        });
        // Each pass out or back gets an equal share of the total duration
        long oneDuration = (long) ((float)duration / (overs*2-1 + 1));
        animator.setDuration(oneDuration);
        // A repeat count of overs*2-1 gives overs*2 passes, and an even number of passes with
        // REVERSE ends back at zero translation. For duration 2000 and overs 3, that is six passes
        // of 333 ms. With overs 0, the pass length becomes Long.MAX_VALUE and the repeat count -1,
        // which is ValueAnimator.INFINITE.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(overs *2- 1);
        return animator;
    }

    /**
     * Progress of one element's animation, derived from its position along the sweep.
     */
    public float computeStagger(float position, float totalStart, float totalEnd, float progress, int step) {
        // The argument order differs from StaggerCalculator.computeStagger, which takes progress
        // first; this wrapper reorders them.
        return StaggerCalculator.computeStagger(progress, position, totalStart, totalEnd, step);
    }
}
