/*
 * Moves a set of bitmap pieces along the first path of an SVG, then either fades them out or
 * tweens them back to where their source views sit. setLayer must come before setBounds and
 * buildPieces, since both use the layer, and setSources and buildPieces must come before
 * createAnimation so that pieces and states line up by index. createAnimation builds one
 * PieceState per source, then chains a path animator with a fade-out or transition animator. Every
 * frame writes into the shared ImagePiece list and invalidates the layer, which draws that same
 * list.
 */
package com.dev.svganimation.imageanim;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import com.caverock.androidsvg.SvgDocument;
import com.dev.svganimation.anim.AnimUtils;
import com.dev.svganimation.geometry.PathUtil;
import com.dev.svganimation.geometry.VectorMath;
import com.dev.svganimation.model.PieceSource;
import com.dev.svganimation.piece.PieceState;

import java.util.ArrayList;
import java.util.List;

public class ImageAnimator {

    RectF bounds;

    List<PieceSource> sources;
    /**
     * Entry i of pieces and entry i of states both come from source i; the animators index both
     * lists with the same i.
     */
    List<ImagePiece> pieces = new ArrayList<ImagePiece>();
    List<PieceState> states = new ArrayList<PieceState>();

    ImageLayer layer;

    public void prepare() {
    }

    public void setLayer(ImageLayer layer) {
        this.layer = layer;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
        layer.setBounds(bounds);
    }

    /**
     * 图片先沿SVG路径运动，再淡出或恢复原位
     */
    public AnimatorSet createAnimation(ImageAnimParams params) {
        SvgDocument svg = params.svg;
        // Only the document's first image slot and first path are used.
        final RectF svgBounds = svg.getBounds();
        final SvgDocument.ImageSlot element = svg.getFirstImage();
        final SvgDocument.PathShape pathObj = svg.getFirstPath();

        PointF origin = new PointF(layer.getViewWidth(), layer.getViewHeight());
        // Fits the SVG into the view at 80% of the largest uniform scale; e.g. a 200x100 SVG in a
        // 400x400 view gives min(2, 4) * 0.8 = 1.6.
        float scale = Math.min(origin.x / svgBounds.width(),
                origin.y / svgBounds.height()) * .8f;
   
        float inWidth =element.getWidth();
        float inHeight =element.getHeight();
        
        // Maps SVG coordinates to view pixels: scale first, then center the scaled drawing in the
        // view, so the path is measured and sampled in pixels.
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(
                (layer.getViewWidth() - svgBounds.width() * scale) / 2f,
                (layer.getViewHeight() - svgBounds.height() * scale) / 2f);
        Path path = pathObj.toPath(matrix);
        PathMeasure measure = new PathMeasure();
        measure.setPath(path, false);
        // Pixel length of the transformed path, used to turn path fractions into distances.
        final float length = measure.getLength();
        
        // States are rebuilt on each call, one per source.
        states.clear();
        for (int i = 0; i < sources.size(); i++) {
            PieceSource src = sources.get(i);
            PieceState state = new PieceState();
            // The source view's current position is both where a piece starts its path run and
            // where the transition phase returns it.
            state.originX = src.getView().getX();
            state.originY = src.getView().getY();
            // Target scale during the path run: the image slot size relative to the bitmap, times
            // the fit scale and another 0.8; e.g. a slot 50 wide, a bitmap 100 wide and scale 1.6
            // give 0.5 * 1.6 * 0.8 = 0.64.
            state.scaleX = (inWidth/src.getBitmap().getWidth())*scale*.8f;
            state.scaleY = (inHeight/src.getBitmap().getHeight())*scale*.8f;
            states.add(state);
        }

        // Any mode other than AlphaFadeOut, including null, selects the transition back to the
        // source positions.
        ValueAnimator secondPhase = params.mode== ImageAnimParams.Mode.AlphaFadeOut?
                 createFadeOutAnimator(params.delay )
                :createTransitionAnimator(params.delay);
        
        AnimatorSet all = new AnimatorSet();
        // The path run covers progress 0 to 0.5 over params.duration, and the second phase starts
        // only when it ends.
        all.playSequentially(
                createPathAnimator(measure, length, params.duration, .5f),
                secondPhase
        );

       return all;
    }

    /**
     * Empties the shared list, so the layer's next draw returns early and shows nothing.
     */
    public void clearPieces() {
        pieces.clear();
        layer.invalidate();
    }

    public ValueAnimator createTransitionAnimator(long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1)
                .setDuration(duration);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            boolean first = true;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The snapshot is taken on the first frame rather than when the animator is
                // created, because the pieces reach their final path positions only after the
                // preceding animator has run. It overwrites state.scaleX and scaleY, which from
                // then on hold the starting scale.
                if (first) {
                    for (int i = 0; i < pieces.size(); i++) {
                        ImagePiece p = pieces.get(i);
                        PieceState state = states.get(i);
                        // initial
                        state.startX = p.x;
                        state.startY = p.y;
                        state.scaleX = p.scaleX;
                        state.scaleY = p.scaleY;
                        state.startRotation = p.rotation;
                    }
                    first = false;
                }

                float ratio = (Float) animation.getAnimatedValue();
                for (int i = 0; i < pieces.size(); i++) {
                    ImagePiece p = pieces.get(i);
                    PieceState s = states.get(i);
                    p.setX(VectorMath.lerp(s.startX, s.originX, ratio));
                    p.setY(VectorMath.lerp(s.startY, s.originY, ratio));
                    // originScaleX and the other origin values are never assigned, so they keep
                    // PieceState's defaults.
                    p.setScaleX(VectorMath.lerp(s.scaleX, s.originScaleX, ratio));
                    p.setScaleY(VectorMath.lerp(s.scaleY, s.originScaleY, ratio));
                    p.setRotation(VectorMath.lerp(s.startRotation, s.originRotation, ratio));
                }
                layer.invalidate();
            }
        });
        return animator;
    }

    /**
     * Counts from 1 down to 0 and applies the same alpha to every piece; ImagePiece turns it into
     * a 0–255 paint alpha.
     */
    public ValueAnimator createFadeOutAnimator(long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0)
                .setDuration(duration);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                for (int i = 0; i < pieces.size(); i++) {
                    ImagePiece p = pieces.get(i);
                    p.setAlpha(alpha);
                }
                layer.invalidate();
            }
        });
        return animator;
    }

    /**
     * Drives the pieces along the path as a staggered chain: piece i trails the head by i/51 of
     * the path, and its blend from source position to path point is progress * 8 - i/51, clamped
     * to 0..1. E.g. at progress 0.1, piece 0 has blend 0.8 at fraction 0.1, and piece 10 (offset
     * about 0.196) has blend about 0.604 at fraction about 0.296.
     */
    public ValueAnimator createPathAnimator(final PathMeasure measure,
            final float length, long duration, final float factor) {

        final PathUtil.PathCallback callback = new PathUtil.PathCallback() {
            @Override
            public void onSample(int index, float[] xy, float[] tan,
                    double radians, double degree) {
                // sampleAt passes back the index given to it, which selects the matching state and
                // piece.
                PieceState state = states.get(index);
                ImagePiece p = pieces.get(index);

                // At blend 0 the piece stays on its source view; at blend 1 it rides on the
                // sampled path point.
                p.setX(VectorMath.lerp(state.originX, xy[0], state.progress));
                p.setY(VectorMath.lerp(state.originY, xy[1], state.progress));

                p.setScaleX(VectorMath.lerp(state.originScaleX, state.scaleX, state.progress));
                p.setScaleY(VectorMath.lerp(state.originScaleY, state.scaleY, state.progress));
                // Rotation follows the path tangent in degrees, turned a further 90 degrees.
                p.setRotation((float) (degree + 90d));

            }
        };

        // The head of the chain travels only the first factor of the path; with 0.5 it stops
        // halfway.
        ValueAnimator animator = ValueAnimator.ofFloat(0, factor)
                .setDuration(duration);
        animator.setInterpolator(AnimUtils.linearInterpolator);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                int size = pieces.size();
                for (int i = 0; i < size; i++) {
                    float offset = i / (51f);
                    float percent = progress + offset;
                    PieceState state = states.get(i);
                    state.progress = VectorMath.clamp01(progress * 8 - offset);
                    // Wraps fractions above 1 back onto the path, e.g. 1.2 becomes about 0.2;
                    // exactly 1 stays at the path's end.
                    while (percent > 1f)
                        percent -= 1;
                    PathUtil.sampleAt(measure, percent * length, callback, i);
                }
                layer.invalidate();
            }
        });
        return animator;
    }

    public void setSources(List<PieceSource> sources) {
        this.sources = sources;
    }

    /**
     * Creates one fresh piece per source and hands the same list object to the layer, so the layer
     * keeps drawing whatever the animators write into it.
     */
    public void buildPieces() {
        // Keeps the old pieces if no sources were set.
        if (sources == null)
            return;
        pieces.clear();
        for (int i = 0; i < sources.size(); i++) {
            ImagePiece p = new ImagePiece();
            p.setBitmap(sources.get(i).getBitmap());
            pieces.add(p);
        }
        layer.setSprites(pieces);

    }

}
