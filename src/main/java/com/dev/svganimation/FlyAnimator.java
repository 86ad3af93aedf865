package com.dev.svganimation;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.caverock.androidsvg.SvgDocument;
import com.dev.svganimation.animation.AnimatedSvgView;
import com.dev.svganimation.animation.AnimationConfig;
import com.dev.svganimation.animation.AnimationController;
import com.dev.svganimation.imageanim.ImageAnimParams;
import com.dev.svganimation.imageanim.ImageAnimator;
import com.dev.svganimation.imageanim.ImageLayer;
import com.dev.svganimation.model.PieceSource;
import com.dev.svganimation.pathanim.Renderer;
import com.dev.svganimation.toolkit.RenderView;

import java.util.List;

/**
 * Plays the cards through one of three SVG-driven animations on a RenderView: cards in the image
 * slots of an SVG, cards along half of an SVG path, or card trails along every path of an SVG.
 * Call setViewComponent and setSprites first; the view must be laid out.
 */
public class FlyAnimator {
    /**
     * Set through setViewComponent before any play call; the play methods use it without a check.
     */
    RenderView view;
    List<PieceSource> sprites;

    AnimatedSvgView svgView = new AnimatedSvgView();
    AnimationController svgController = new AnimationController();
    ImageLayer imageLayer = new ImageLayer();
    ImageAnimator imageAnimator = new ImageAnimator();
    Renderer pathRenderer = new Renderer();
    /**
     * The path-trail controller, a different class from the image-slot AnimationController above.
     */
    com.dev.svganimation.pathanim.AnimationController pathController = new com.dev.svganimation.pathanim.AnimationController();
    AnimatorSet current;

    public FlyAnimator() {
        // Each controller is tied to its drawing once; the play methods only choose which drawing
        // the RenderView shows.
        svgController.setView(svgView);
        imageAnimator.setLayer(imageLayer);
        pathController.setRenderer(pathRenderer);
    }

    public void setViewComponent(RenderView view) {
        this.view = view;
    }

    public void setSprites(List<PieceSource> list) {
        this.sprites = list;
    }

    /**
     * The cards enter, move and leave in the image slots of the SVG at config.index.
     */
    public AnimatorSet play(Context context, AnimationConfig config) {
        // The SVG is loaded again on every call and stored on the config.
        config.svgDocument = load(context, config.index);
        view.setViewComponent(svgView);
        RectF bounds = config.svgDocument.getBounds();
        svgView.setBounds(bounds);
        svgController.setBounds(bounds);
        svgController.updateCenter();
        svgController.setSvgElements(config.svgDocument.getImages());
        svgController.setBitmapSources(sprites);
        // Only the latest set is kept for stop; starting another play does not cancel one still
        // running.
        return keep(svgController.createAnimatorSet(config));
    }

    /**
     * The cards leave their places along the first path of the SVG at params.resourceId.
     */
    public AnimatorSet play(Context context, ImageAnimParams params) {
        params.svg = load(context, params.resourceId);
        view.setViewComponent(imageLayer);
        imageAnimator.setBounds(params.svg.getBounds());
        imageAnimator.setSources(sprites);
        imageAnimator.buildPieces();
        return keep(imageAnimator.createAnimation(params));
    }

    /**
     * Trails of the given card pictures are drawn along every path of the SVG at
     * config.resourceId.
     */
    public AnimatorSet play(Context context, com.dev.svganimation.pathanim.AnimationConfig config, Bitmap[] bitmaps) {
        // This animation loads no SVG here; the path controller gets the context and config.
        view.setViewComponent(pathRenderer);
        return keep(pathController.play(context, config, bitmaps));
    }

    /**
     * Clears what the three animations draw.
     */
    public void reset() {
        // Clears the drawings only; a running set goes on unless stop cancels it.
        svgView.setMatrix(null);
        svgController.reset();
        imageAnimator.clearPieces();
        pathController.reset();
    }

    /**
     * Cancels the animation last played and clears the drawing.
     */
    public void stop() {
        if (current != null) {
            current.cancel();
            current = null;
        }
        reset();
    }

    /**
     * Records the set for stop and passes it through unchanged.
     */
    private AnimatorSet keep(AnimatorSet set) {
        current = set;
        return set;
    }

    private static SvgDocument load(Context context, int resId) {
        SvgDocument document = new SvgDocument();
        try {
            // A resource that fails to parse becomes an unchecked IllegalStateException naming the
            // resource id, so callers need not catch SVGParseException.
            document.load(SVG.getFromResource(context, resId));
        } catch (SVGParseException e) {
            throw new IllegalStateException("raw resource " + resId + " is not a valid SVG", e);
        }
        return document;
    }
}
