/*
 * Sorts the pieces into four groups of thirteen by card index and flies each group as a spinning
 * ring of particles. Each ring first follows a swooping curve across the view, then a zigzag line
 * that leaves past the top. buildAnimation creates the particles, hands them to the shared
 * renderer and builds eight path animators. On each frame, createPathAnimator places one group
 * round a circle centred on the current path point. The path builders read the view size from the
 * renderer, so setRenderer must be called before buildAnimation.
 */
package com.dev.svganimation.animation2;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import com.dev.svganimation.model.PieceSource;
import com.dev.svganimation.geometry.PathUtil;

import java.util.ArrayList;
import java.util.List;

public class BallBounceEffect {
    ParticleRenderer renderer;
    /**
     * Every particle made from the pieces, in input order; this is the list the renderer draws.
     */
    List<Particle> particles = new ArrayList<>();
    /**
     * stage1 to stage4 hold the particles whose card index is 1–13, 14–26, 27–39 and 40–52. A
     * particle outside those ranges is drawn but never moved.
     */
    List<Particle> stage1 = new ArrayList<>();
    List<Particle> stage2 = new ArrayList<>();
    List<Particle> stage3 = new ArrayList<>();
    List<Particle> stage4 = new ArrayList<>();

    public void setRenderer( ParticleRenderer renderer ) {
        this.renderer = renderer;
    }

    public void clear() {
        this.particles.clear();
        this.stage1.clear();
        this.stage2.clear();
        this.stage3.clear();
        this.stage4.clear();
    }

    public AnimatorSet buildAnimation( List<PieceSource> pieces ) {
        this.particles.clear();
        this.stage1.clear();
        this.stage2.clear();
        this.stage3.clear();
        this.stage4.clear();
        for( int i = 0; i < pieces.size(); i++ ) {
            PieceSource p = pieces.get( i );
            Particle particle = new Particle();
            particle.setBitmap( p.getBitmap() );
            // Parks each particle far off the left edge, so it stays out of sight until its
            // group's first animator moves it. A particle in no stage stays there.
            particle.translation.x = -10000f;
            this.particles.add( particle );
            int order = p.nextCardIndex();
            if( 0 < order && order <= 13 )
                stage1.add( particle );
            if( 13 < order && order <= 26 )
                stage2.add( particle );
            if( 26 < order && order <= 39 )
                stage3.add( particle );
            if( 39 < order && order <= 52 )
                stage4.add( particle );
        }
        renderer.setParticles( particles );

        // Size used as the ring radius and as the path margin. It comes from the first piece's
        // bitmap height, so an empty list throws here, and the other pieces' sizes are not
        // consulted.
        float pieceWidth = pieces.get( 0 ).getBitmap().getHeight() * 0.75f;
        Path curvePath = createCurvePath( pieceWidth );
        PathMeasure curvePathMeasure = new PathMeasure( curvePath, false );

        Path linePath = createLinePath( pieceWidth );
        PathMeasure linePathMeasure = new PathMeasure( linePath, false );

        // Group k (0 to 3) rides the curve from 300k ms to 1500+300k ms and waits 300 ms off the
        // right edge where the curve ends. It then rides the line from 1800+300k ms, and stage4
        // finishes at 3700 ms. A group's curve and line animators never overlap, so they never
        // move the same particles at once.
        AnimatorSet fullAnimation = new AnimatorSet();
        ValueAnimator a1 = createPathAnimator( stage1, 1500, curvePathMeasure, pieceWidth );
        ValueAnimator a2 = createPathAnimator( stage2, 1500, curvePathMeasure, pieceWidth );
        a2.setStartDelay( 300 );
        ValueAnimator a3 = createPathAnimator( stage3, 1500, curvePathMeasure, pieceWidth );
        a3.setStartDelay( 600 );
        ValueAnimator a4 = createPathAnimator( stage4, 1500, curvePathMeasure, pieceWidth );
        a4.setStartDelay( 900 );

        ValueAnimator a5 = createPathAnimator( stage1, 1000, linePathMeasure, pieceWidth );
        a5.setStartDelay( 1800 );
        ValueAnimator a6 = createPathAnimator( stage2, 1000, linePathMeasure, pieceWidth );
        a6.setStartDelay( 2100 );
        ValueAnimator a7 = createPathAnimator( stage3, 1000, linePathMeasure, pieceWidth );
        a7.setStartDelay( 2400 );
        ValueAnimator a8 = createPathAnimator( stage4, 1000, linePathMeasure, pieceWidth );
        a8.setStartDelay( 2700 );
        fullAnimation.playTogether( a1, a2, a3, a4, a5, a6, a7, a8 );

        return fullAnimation;
    }

    /**
     * Animates the distance along the path from 0 to its full length, so the animated value is a
     * length, not a fraction. The scratch path, point, result and measure are created once here
     * and reused on every frame of this animator.
     */
    public ValueAnimator createPathAnimator( List<Particle> sprites, long duration, final PathMeasure pathMeasure, final float particleWidth ) {
        final float pathLength = pathMeasure.getLength();

        final Path tempPath = new Path();
        final PointF tempPoint = new PointF();
        final PathUtil.PathResult pathResult = new PathUtil.PathResult();
        final PathMeasure spritePathMeasure = new PathMeasure();
        ValueAnimator va = ValueAnimator.ofFloat( 0, pathLength ).setDuration( duration );
        va.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation ) {
                float progress = (Float)animation.getAnimatedValue();
                PathUtil.sampleInto( pathMeasure, progress, pathResult );
                // Copies the point out because pathResult is overwritten below when the ring is
                // sampled.
                tempPoint.x = pathResult.position[0];
                tempPoint.y = pathResult.position[1];
                addCircleToPath( tempPoint, tempPath, particleWidth ); // the size of particle

                // spread the group evenly around a circle centred on the current path point
                spritePathMeasure.setPath( tempPath, false );
                float spritePathLength = spritePathMeasure.getLength();
                for( int i = 0; i < sprites.size(); i++ ) {
                    // Particle i sits i/n of the way round the ring. With 13 particles, particle 1
                    // is at 1/13 ≈ 0.077, about 27.7 degrees, and is turned to about 117.7
                    // degrees.
                    float spriteProgress = (float)i / sprites.size();
                    PathUtil.sampleInto( spritePathMeasure, spriteProgress * spritePathLength, pathResult );
                    Particle sprite = sprites.get( i );
                    // Subtracting the bitmap centre puts the bitmap's middle, not its corner, on
                    // the sampled point.
                    sprite.translation.x = pathResult.position[0] - sprite.center.x;
                    sprite.translation.y = pathResult.position[1] - sprite.center.y;
                    sprite.rotation.degrees = spriteProgress * 360 + 90;
                }
                renderer.invalidate();
            }
        });

        return va;
    }

    /**
     * Rewinds first so the path holds only this frame's circle.
     */
    void addCircleToPath( PointF point, Path path, float r ) {
        path.rewind();
        path.addCircle( point.x, point.y, r, Path.Direction.CW );
    }

    /**
     * Two quadratic arcs share one control point at the view centre. The first runs from off the
     * left edge at 35% height down to a dip one piece width above the bottom at mid-width; the
     * second rises from the dip to off the right edge at half height.
     */
    Path createCurvePath( float particleWidth ) {
        Path curvePath = new Path();
        PointF curveStart = new PointF( -particleWidth * 2, renderer.getViewHeight() * 0.35f );
        PointF control = new PointF( renderer.getViewWidth() * 0.5f, renderer.getViewHeight() * 0.5f );
        PointF dip = new PointF( renderer.getViewWidth() / 2f, renderer.getViewHeight() - particleWidth );
        PointF curveEnd = new PointF( renderer.getViewWidth() + particleWidth * 2, renderer.getViewHeight() * 0.5f );

        curvePath.moveTo( curveStart.x, curveStart.y );
        curvePath.quadTo( control.x, control.y, dip.x, dip.y );
        curvePath.quadTo( control.x, control.y, curveEnd.x, curveEnd.y );

        return curvePath;
    }

    /**
     * Starts one piece width above where the curve ends, off the right edge, and runs down to the
     * same dip. It then goes up to the left side at 30% height and on to mid-width three piece
     * widths above the top, so the ring leaves the view.
     */
    Path createLinePath( float particleWidth ) {
        PointF dip = new PointF( renderer.getViewWidth() / 2f, renderer.getViewHeight() - particleWidth );
        PointF curveEnd = new PointF( renderer.getViewWidth() + particleWidth * 2, renderer.getViewHeight() * 0.5f );
        Path linePath = new Path();
        linePath.moveTo( curveEnd.x, curveEnd.y - particleWidth );
        linePath.lineTo( dip.x, dip.y );
        linePath.lineTo( particleWidth, renderer.getViewHeight() * 0.3f );
        linePath.lineTo( renderer.getViewWidth() * 0.5f, -particleWidth * 3 );
        return linePath;
    }

}
