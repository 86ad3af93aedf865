/*
 * Launches four groups of particles, split by card index, like fireworks. Each group's first
 * particle rises from below the view to a random burst height, then hides while the rest of the
 * group flies outward in a fan of directions 30 degrees apart and fades out. buildAnimation sorts
 * the particles, registers them with the renderer, and plays the four staggered group animations
 * alongside a ticker that keeps redrawing. createGroupAnimation chains the rise-and-burst animator
 * with the fade animator.
 */
package com.dev.svganimation.animation2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.PointF;

import com.dev.svganimation.anim.AnimUtils;
import com.dev.svganimation.model.PieceSource;
import com.dev.svganimation.geometry.VectorMath;

import java.util.ArrayList;
import java.util.List;

// 烟花效果
public class FireWorkEffect {
    ParticleRenderer renderer;
    /**
     * The four groups joined in order. Only particles whose card index is 1–52 end up here, so
     * others are never drawn.
     */
    List<Particle> all = new ArrayList<>();
    List<Particle> first = new ArrayList<>();
    List<Particle> second = new ArrayList<>();
    List<Particle> third = new ArrayList<>();
    List<Particle> fourth = new ArrayList<>();

    public void setRenderer( ParticleRenderer renderer ) {
        this.renderer = renderer;
    }

    public void clear() {
        this.all.clear();
        this.first.clear();
        this.second.clear();
        this.third.clear();
        this.fourth.clear();
    }

    /**
     * Keeps the launch x and takes a burst height between a quarter and half of the view height,
     * measured from the top.
     */
    PointF createTargetPoint( PointF start ) {
        float r = AnimUtils.sampler.nextInRange( 0.25f, 0.5f );
        return new PointF( start.x, renderer.getViewHeight() * r );
    }

    /**
     * Takes an x in the middle half of the width and a y 20% of the height below the bottom edge,
     * so the launch starts out of view.
     */
    PointF createBottomStartPoint() {
        float x = AnimUtils.sampler.nextInRange( 0.25f, 0.75f );
        float y = 1.2f;
        return new PointF( renderer.getViewWidth() * x, renderer.getViewHeight() * y );
    }

    public AnimatorSet buildAnimation( List<PieceSource> pieces ) {
        all.clear();
        first.clear();
        second.clear();
        third.clear();
        fourth.clear();
        for( int i = 0; i < pieces.size(); i++ ) {
            PieceSource p = pieces.get( i );
            int order = p.nextCardIndex();
            Particle particle = new Particle();
            // Hidden until the bounce animator reveals it.
            particle.visible = false;
            particle.setBitmap( p.getBitmap() );
            if( 0 < order && order <= 13 )
                first.add( particle );
            if( 13 < order && order <= 26 )
                second.add( particle );
            if( 26 < order && order <= 39 )
                third.add( particle );
            if( 39 < order && order <= 52 )
                fourth.add( particle );

        }
        all.addAll( first );
        all.addAll( second );
        all.addAll( third );
        all.addAll( fourth );
        renderer.setParticles( all );

        // The group animators move particles and change alpha but never invalidate, so this 4400
        // ms ticker redraws on every frame. The last group ends at 2000 + 2000 + 300 = 4300 ms,
        // inside that span.
        ValueAnimator va = ValueAnimator.ofFloat( 0, 1f ).setDuration( 4400 );
        va.setInterpolator( AnimUtils.linearInterpolator );
        va.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation ) {
                renderer.invalidate();
            }
        } );

        AnimatorSet fullAnimation = new AnimatorSet();
        fullAnimation.playTogether( createGroupAnimation( 0, first ),
                createGroupAnimation( 800, second ),
                createGroupAnimation( 1300, third ),
                createGroupAnimation( 2000, fourth ),
                va
        );

        return fullAnimation;
    }

    AnimatorSet createGroupAnimation( long startDelay, List<Particle> sprites ) {
        AnimatorSet groupPlayer = new AnimatorSet();
        // The delay is on the set, so the start and target points below are fixed at build time
        // while the motion waits.
        groupPlayer.setStartDelay( startDelay );
        PointF startPoint = createBottomStartPoint();
        PointF targetPoint = createTargetPoint( startPoint );
        Animator pathAnimator = createBounceAnimation( sprites, 2000, startPoint, targetPoint );
        Animator alphaAnimator = createAlphaAnimation( 1, 0, 300, sprites );
        // The fade starts only after the whole rise-and-burst has finished.
        groupPlayer.playSequentially( pathAnimator, alphaAnimator );
        return groupPlayer;
    }

    // 透明度
    public Animator createAlphaAnimation( final float start, final float end, long duration, final List<Particle> sprites ) {
        ValueAnimator va = ValueAnimator.ofFloat( start, end ).setDuration( duration );
        va.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation ) {
                float progress = (Float) animation.getAnimatedValue();
                for( int i = 0; i < sprites.size(); i++ ) {
                    sprites.get( i ).setAlpha( progress );
                }
            }
        } );
        return va;
    }

    // 弹跳
    public Animator createBounceAnimation( final List<Particle> sprites, long duration, PointF launchPoint, PointF burstPoint ) {
        // Pair 0 is the rising path of the first particle; pair i, for i ≥ 1, runs from the burst
        // point outward for particle i.
        List<PointPair> pathPairs = new ArrayList<>();
        PointPair first = new PointPair();
        first.start = launchPoint;
        first.end = burstPoint;
        pathPairs.add( first );
        // 30 degrees between the burst directions
        float difference = 0.523598797941f;
        // The burst radius is 30% of the smaller view side.
        float w = Math.min( renderer.getViewWidth(), renderer.getViewHeight() ) * 0.3f;
        for( int i = 1; i < sprites.size(); i++ ) {
            PointPair p = new PointPair();
            p.start = burstPoint;
            // Particle i takes angle (i − 1) × 30°, so particle 1 heads right. Because screen y
            // grows downward, the angles turn clockwise, and 13 particles use angles 0° to 330°.
            float r = difference * (i - 1);
            float xOffset = (float) Math.cos( r );
            float yOffset = (float) Math.sin( r );
            p.end = new PointF( xOffset * w + burstPoint.x, yOffset * w + burstPoint.y );
            pathPairs.add( p );

            // Turns each burst particle 90 degrees past its flight angle, so particle 1 gets 90°
            // and particle 4 gets 180°.
            sprites.get( i ).rotation.degrees = (float) (90 + Math.toDegrees( r ));
        }
        ValueAnimator va = ValueAnimator.ofFloat( 0, 1f ).setDuration( duration );
        va.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            // start1 and start2 make each visibility switch happen once per animator: on the first
            // frame, and on the first frame of the second half.
            boolean start1 = true;
            boolean start2 = true;

            @Override
            public void onAnimationUpdate( ValueAnimator animation ) {
                // Needs at least one particle in the group; an empty group throws on the first
                // frame.
                if( start1 ) {
                    sprites.get( 0 ).visible = true;
                    start1 = false;
                }
                float animatedValue = (Float) animation.getAnimatedValue();
                // First half of the run: inverseLerp stretches the value 0–0.5 into a full 0–1
                // fraction along the rising path.
                if( animatedValue <= 0.5f ) {
                    float fraction = VectorMath.inverseLerp( 0, 0.5f, animatedValue );
                    PointPair pathPair = pathPairs.get( 0 );
                    Particle sprite = sprites.get( 0 );
                    sprite.translation.x = VectorMath.lerp( pathPair.start.x, pathPair.end.x, fraction ) - sprite.center.x;
                    sprite.translation.y = VectorMath.lerp( pathPair.start.y, pathPair.end.y, fraction ) - sprite.center.y;
                } else {
                    // From the halfway point the rising particle is hidden and the burst particles
                    // are shown and spread out, with value 0.5–1 mapped again to 0–1. At 0.75 each
                    // particle is halfway to its end.
                    sprites.get( 0 ).visible = false;
                    if( start2 ) {
                        for( int j = 1; j < sprites.size(); j++ ) {
                            sprites.get( j ).visible = true;
                        }
                        start2 = false;
                    }
                    for( int i = 1; i < sprites.size(); i++ ) {
                        float fraction = VectorMath.inverseLerp( 0.5f, 1f, animatedValue );
                        PointPair pathPair = pathPairs.get( i );
                        Particle sprite = sprites.get( i );
                        sprite.translation.x = VectorMath.lerp( pathPair.start.x, pathPair.end.x, fraction ) - sprite.center.x;
                        sprite.translation.y = VectorMath.lerp( pathPair.start.y, pathPair.end.y, fraction ) - sprite.center.y;
                    }

                }
            }
        } );
        return va;
    }

    /**
     * Start and end of one straight flight; burst pairs all share the same start object.
     */
    static class PointPair {
        public PointF start;
        public PointF end;
    }

}
