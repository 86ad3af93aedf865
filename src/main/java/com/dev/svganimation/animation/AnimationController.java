/*
 * Pairs svg image slots with piece sources into AnimatedElements, shares that list with the view,
 * and builds an AnimatorSet for a config from an entrance, a motion and an exit step. The three
 * helper animators mutate the shared elements and redraw through the view passed to setView.
 * setView must come before setSvgElements and setBitmapSources, because the rebuild reads the view
 * size. setBounds and updateCenter must come before createAnimatorSet, which reads the bounds and
 * whose animators read the center.
 */
package com.dev.svganimation.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.caverock.androidsvg.SvgDocument;
import com.dev.svganimation.PathAnimator;
import com.dev.svganimation.model.PieceSource;
import com.dev.svganimation.anim.AnimUtils;
import com.dev.svganimation.geometry.VectorMath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnimationController {
    AnimatedSvgView view;

    AroundCenterAnimator moveAnimator;
    ElementAnimator rotateAnimator;
    PathAnimator pathAnimator;

    List<PieceSource> bitmapSources;
    List<SvgDocument.ImageSlot> svgElements;

    Map<SvgDocument.ImageSlot, PieceSource> elementMap = new HashMap<>();

    RectF bounds;
    List<AnimatedElement> elements = new ArrayList<>();
    private List<Animator> animators = new ArrayList<>();

    public AnimationController() {
        moveAnimator = new AroundCenterAnimator();
        rotateAnimator = new ElementAnimator();
        pathAnimator = new PathAnimator();
    }

    public AnimatorSet createAnimatorSet(AnimationConfig config) {
        Animator entrance = null;
        Animator motion = null;
        Animator exit = null;

        // The sweep ends a tenth of the height beyond the top and bottom so the stagger covers
        // every element. For height 1000, y0 is -100 and y1 is 1100.
        float y0 = -bounds.height() * 0.1f;
        float y1 = bounds.height() * 1.1f;

        switch (config.entrance) {
            case AllAroundToCenter: {
                // Pushes every element away before the entrance writes its own translation.
                // createItems reads bounds that ignore translation, so the offset does not change
                // the computed start points.
                offsetElements(elements, bounds);
                List<ElementMotion> items = moveAnimator.createItems(elements, config.svgDocument);
                entrance = moveAnimator.animateToOrigins(items, config.entranceDuration);
                break;
            }
            case RaiseDownUpMakeUp:
                offsetElements(elements, bounds);
                entrance = rotateAnimator.raiseDownUp(elements, new PointF(bounds.centerX(), y1), new PointF(bounds.centerX(), y0), config.entranceDuration);
                break;
            case FallDownUpMakeUp:
                offsetElements(elements, bounds);
                entrance = rotateAnimator.fallDownUp(elements, new PointF(bounds.centerX(), y1), new PointF(bounds.centerX(), y0), config.entranceDuration);
                break;
        }

        switch (config.motion) {
            case RotateX:
                motion = rotateAnimator.rotateAroundX(elements, new PointF(bounds.centerX(), y0), new PointF(bounds.centerX(), y1), config.motionDuration);
                break;
            case RotateY:
                motion = rotateAnimator.rotateAroundY(elements, new PointF(0, bounds.centerY()), new PointF(bounds.width(), bounds.centerY()), config.motionDuration);
                break;
            case RotateZ:
                motion = rotateAnimator.rotateAroundZ(elements, new PointF(0, bounds.centerY()), new PointF(bounds.width(), bounds.centerY()), config.motionDuration);
                break;
            case RandomMove:
                Path path = new Path();
                // Each coordinate factor is lerped in -0.5..0.5 and multiplied by 0.8 of the
                // shorter side, giving offsets within ±0.4 of it. For bounds 1000x800 each
                // coordinate lies within ±320. Closing at (0,0) ends the path where it began.
                float limit = Math.min(bounds.width(), bounds.height()) * 0.8f;
                path.moveTo(0, 0);
                for (int i = 0; i < 4; i++) {
                    float x = VectorMath.lerp(-0.5f, 0.5f, AnimUtils.random.nextFloat());
                    float y = VectorMath.lerp(-0.5f, 0.5f, AnimUtils.random.nextFloat());
                    path.lineTo(x * limit, y * limit);
                }
                path.lineTo(0, 0);
                motion = pathAnimator.animate(path);
                motion.setDuration(config.motionDuration);
                break;
            case Breath:
                // The orbit radius is 0.3 of the shorter side, with three out-and-back passes.
                float radius = Math.min(bounds.width(), bounds.height()) * 0.3f;
                motion = rotateAnimator.orbitAroundCenter(elements, bounds, radius, config.motionDuration, 3);
                break;

        }

        switch (config.exit) {
            case CenterToAllAround:
                // Exit items are rebuilt here from the current bounds rather than reused from the
                // entrance.
                List<ElementMotion> items = moveAnimator.createItems(elements, config.svgDocument);
                exit = moveAnimator.animateToTargets(items, config.exitDuration);
                break;
            case RaiseDisappear:
                exit = rotateAnimator.fallAndDisappear(elements, new PointF(bounds.centerX(), y1), new PointF(bounds.centerX(), y0), config.exitDuration);
                break;
            case FallDisappear:
                exit = rotateAnimator.raiseAndDisappear(elements, new PointF(bounds.centerX(), y1), new PointF(bounds.centerX(), y0), config.exitDuration);
                break;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // The animators field is reused across calls, so it is cleared first. Null steps are left
        // out of the sequence; AroundCenterAnimator returns null for a zero duration after
        // applying its end state.
        animators.clear();
        if (entrance != null) {
            animators.add(entrance);
        }
        if (motion != null) {
            animators.add(motion);
        }
        if (exit != null) {
            animators.add(exit);
        }

        animatorSet.playSequentially(animators);
        return animatorSet;
    }

    public void setView(AnimatedSvgView view) {
        this.view = view;
        rotateAnimator.setView(view);
        moveAnimator.setView(view);
        pathAnimator.setView(view);
    }

    public void setSvgElements(List<SvgDocument.ImageSlot> svgElements) {
        this.svgElements = svgElements;
        rebuildElements();
    }

    public void setBitmapSources(List<PieceSource> bitmapSources) {
        this.bitmapSources = bitmapSources;
        rebuildElements();
    }

    public void setBounds(RectF viewport) {
        this.bounds = viewport;
    }

    /**
     * The move and rotate helpers get the full view width and height as their center, while the
     * path animator gets half of each.
     */
    public void updateCenter() {
        PointF p = new PointF(view.getViewWidth(), view.getViewHeight());

        moveAnimator.setCenter(p);
        rotateAnimator.setCenter(p);
        pathAnimator.setCenter(p.x / 2, p.y / 2);
    }

    public void rebuildElements() {
        if (bitmapSources == null || svgElements == null) {
            return;
        }
        elementMap.clear();

        // Each slot takes the first source whose nextCardIndex equals its id, and later matches
        // are ignored. A slot with no match gets a null provider from the map below.
        for (int i = 0; i < svgElements.size(); i++) {
            SvgDocument.ImageSlot e = svgElements.get(i);
            for (PieceSource s : bitmapSources) {
                if (e.getId() == s.nextCardIndex()) {
                    elementMap.put(e, s);
                    break;
                }
            }
        }
        elements.clear();
        // Every element's origin is the view's width and height at rebuild time.
        PointF center = new PointF(view.getViewWidth(), view.getViewHeight());
        for (int i = 0; i < svgElements.size(); i++) {
            SvgDocument.ImageSlot e = svgElements.get(i);
            PieceSource s = elementMap.get(e);
            AnimatedElement element = new AnimatedElement();
            element.setOrigin(center);
            element.svgElement = e;
            element.bitmapProvider = s;
            elements.add(element);
        }
        // The view holds this same list instance, so clear() in reset or a later rebuild changes
        // what it draws.
        view.setElements(elements);
    }

    public void offsetElements(List<AnimatedElement> elements, RectF b) {
        // Every element is moved by the larger bounds side on both axes; for bounds 600x400 the
        // translation is (600, 600).
        float s = Math.max(b.width(), b.height());
        for (AnimatedElement e : elements) {
            e.translation.x = s;
            e.translation.y = s;
        }
    }

    public void reset() {
        elements.clear();
        // Empties the list the view draws, so the next draw returns at once.
        view.invalidate();
    }
}
