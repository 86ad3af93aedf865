/*
 * Moves the particles through three phases played one after another. All particles sweep round a
 * large circle at the view centre, then the four card-index groups gather at the corners of a
 * square around the centre, then each group runs round its own small circle. Each phase is a value
 * animator from 0 to 2: in the first half, track i advances to its share (i+1)/n of the way,
 * spreading the group out. In the second half every track moves on until all bunch at the end. A
 * track pairs a particle with that share and, for the gather phase, with the position the particle
 * had when the phase began.
 */
package com.dev.svganimation.animation2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import com.dev.svganimation.anim.AnimUtils;
import com.dev.svganimation.model.PieceSource;
import com.dev.svganimation.geometry.PathUtil;
import com.dev.svganimation.geometry.VectorMath;

import java.util.ArrayList;
import java.util.List;

// 翻转效果
public class FlopEffect {
    ParticleRenderer renderer;
    List<Particle> all = new ArrayList<>();
    List<Particle> stage1 = new ArrayList<>();
    List<Particle> stage2 = new ArrayList<>();
    List<Particle> stage3 = new ArrayList<>();
    List<Particle> stage4 = new ArrayList<>();

    /**
     * tracks1 covers all particles for the big circle; tracks2 to tracks5 cover stage1 to stage4
     * for the gather and small-circle phases.
     */
    List<Track> tracks1 = new ArrayList<>();
    List<Track> tracks2 = new ArrayList<>();
    List<Track> tracks3 = new ArrayList<>();
    List<Track> tracks4 = new ArrayList<>();
    List<Track> tracks5 = new ArrayList<>();

    public void setRenderer( ParticleRenderer renderer ) {
        this.renderer = renderer;
    }

    public void clear() {
        this.all.clear();
        this.stage1.clear();
        this.stage2.clear();
        this.stage3.clear();
        this.stage4.clear();

        this.tracks1.clear();
        this.tracks2.clear();
        this.tracks3.clear();
        this.tracks4.clear();
        this.tracks5.clear();
    }

    public AnimatorSet buildAnimation( List<PieceSource> pieces ) {
        all.clear();
        this.stage1.clear();
        this.stage2.clear();
        this.stage3.clear();
        this.stage4.clear();
        for( int i = 0; i < pieces.size(); i++ ) {
            PieceSource p = pieces.get( i );
            Particle particle = new Particle();
            particle.setBitmap( p.getBitmap() );
            this.all.add( particle );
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
        AnimatorSet fullAnimation = new AnimatorSet();
        renderer.setParticles( all );
        // fillTracks clears each list first, so rebuilding does not stack old tracks.
        fillTracks( all, tracks1 );
        fillTracks( stage1, tracks2 );
        fillTracks( stage2, tracks3 );
        fillTracks( stage3, tracks4 );
        fillTracks( stage4, tracks5 );
        // center point
        PointF center = new PointF( renderer.getViewWidth() / 2f, renderer.getViewHeight() / 2f );
        // The big circle's radius r is 30% of the smaller view side, and the corner points sit r/2
        // from the centre on each axis.
        float r = Math.min( renderer.getViewWidth(), renderer.getViewHeight() ) * 0.3f;
        float r2 = r / 2f;
        AnimatorSet gather = new AnimatorSet();
        PointF sp1 = new PointF( center.x - r2, center.y - r2 ); // lt
        PointF sp2 = new PointF( center.x + r2, center.y - r2 ); // rt
        PointF sp3 = new PointF( center.x + r2, center.y + r2 ); // rb
        PointF sp4 = new PointF( center.x - r2, center.y + r2 ); // lb
        gather.playTogether( createCollapseAnimation( tracks2, sp1, 1000 ),
                createCollapseAnimation( tracks3, sp2, 1000 ),
                createCollapseAnimation( tracks4, sp3, 1000 ),
                createCollapseAnimation( tracks5, sp4, 1000 )
        );
        AnimatorSet groupCircles = new AnimatorSet();
        // Each small circle is centred r/2 below its corner point with radius r/2. Its top, where
        // the rotated path starts, is therefore exactly the corner the group gathered at, so the
        // group starts its circle without a jump.
        PointF ep1 = new PointF( sp1.x, sp1.y + r2 ); // left
        PointF ep2 = new PointF( sp2.x, sp2.y + r2 ); // right
        PointF ep3 = new PointF( sp3.x, sp3.y + r2 ); // right bottom
        PointF ep4 = new PointF( sp4.x, sp4.y + r2 ); // left bottom
        groupCircles.playTogether( createCircleAnimation( tracks2, r2, ep1, 1500 ),
                createCircleAnimation( tracks3, r2, ep2, 1500 ),
                createCircleAnimation( tracks4, r2, ep3, 1500 ),
                createCircleAnimation( tracks5, r2, ep4, 1500 )
        );

        // The big circle ends with every particle at its top, (centre.x, centre.y − r), which the
        // gather phase then snapshots as its starting positions.
        ValueAnimator bigCircle = createCircleAnimation( tracks1, r, center, 2000 );
        fullAnimation.playSequentially( bigCircle, gather, groupCircles );

        return fullAnimation;
    }

    void fillTracks( List<Particle> from, List<Track> tracks ) {
        tracks.clear();
        for( int i = 0; i < from.size(); i++ ) {
            Track track = new Track();
            // Shares run from 1/n up to 1, so the last particle always gets the whole path. With 4
            // particles the shares are 0.25, 0.5, 0.75 and 1.
            track.progress = (float) (i + 1) / from.size();
            track.particle = from.get( i );
            tracks.add( track );
        }
    }

    // 徘徊收拢
    public ValueAnimator createCollapseAnimation( final List<Track> tracks, final PointF point, long duration ) {
        // Positions are snapshot on the first frame rather than at build time, because the
        // particles reach their starting points only when the previous phase ends.
        ValueAnimator va = ValueAnimator.ofFloat( 0, 2 ).setDuration( duration );
        va.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            boolean first = true;

            @Override
            public void onAnimationUpdate( ValueAnimator animation ) {
                if( first ) {
                    for( int i = 0; i < tracks.size(); i++ ) {
                        tracks.get( i ).snapshot();
                    }
                    first = false;
                }
                float animatedValue = (Float) animation.getAnimatedValue();
                // First half: the fraction is share × value, so at value 1 each track is its share
                // of the way to the point. With shares 0.25–1, the last track has already arrived.
                if( animatedValue <= 1f ) {
                    for( int i = 0; i < tracks.size(); i++ ) {
                        Track track = tracks.get( i );
                        Particle particle = track.particle;
                        float lx = VectorMath.lerp( track.x, point.x, track.progress * animatedValue );
                        particle.translation.x = lx - particle.center.x;
                        float ly = VectorMath.lerp( track.y, point.y, track.progress * animatedValue );
                        particle.translation.y = ly - particle.center.y;
                    }
                } else {
                    // The second half continues from the same fractions, adding the extra time and
                    // capping at 1, so at value 2 every track is on the point. At delta 0.5 the
                    // fractions for four tracks are 0.75, 1, 1, 1.
                    float delta = animatedValue - 1f;
                    for( int i = 0; i < tracks.size(); i++ ) {
                        Track track = tracks.get( i );
                        Particle particle = track.particle;
                        float fraction = VectorMath.clamp01( track.progress + delta );
                        float lx = VectorMath.lerp( track.x, point.x, fraction );
                        particle.translation.x = lx - particle.center.x;
                        float ly = VectorMath.lerp( track.y, point.y, fraction );
                        particle.translation.y = ly - particle.center.y;
                    }
                }
                renderer.invalidate();
            }
        } );
        return va;
    }

    /**
     * Samples a circle around point, with its start turned to the top, and places each track's
     * particle on it. Each particle's rotation is set to the degree the sampler reports.
     */
    public ValueAnimator createCircleAnimation( final List<Track> tracks, final float r, final PointF point, long duration ) {
        final Path targetPath = new Path();
        targetPath.addCircle( point.x, point.y, r, Path.Direction.CW );
        Matrix transform = new Matrix();
        // rotate from drawing orientation (0 degree pointing right)
        // to desired orientation (0 degree pointing up)
        transform.postRotate( -90, point.x, point.y );
        targetPath.transform( transform );
        final PathMeasure pathMeasure = new PathMeasure( targetPath, false );
        ValueAnimator va = ValueAnimator.ofFloat( 0, 2 ).setDuration( duration );
        // Linear timing keeps the speed round the circle steady.
        va.setInterpolator( AnimUtils.linearInterpolator );
        final PathUtil.PathCallback pathCallback = new PathUtil.PathCallback() {
            @Override
            public void onSample( int index, float[] position, float[] tangent, double radian, double degree ) {
                Track track = tracks.get( index );
                Particle particle = track.particle;
                particle.translation.x = position[0] - particle.center.x;
                particle.translation.y = position[1] - particle.center.y;
                particle.rotation.degrees = (float) degree;
            }
        };
        va.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation ) {
                float animatedValue = (Float) animation.getAnimatedValue();
                if( animatedValue <= 1f ) {
                    for( int i = 0; i < tracks.size(); i++ ) {
                        float progress = tracks.get( i ).progress;
                        // Distance is length × share × value. The loop index i is passed so the
                        // callback finds the matching track.
                        PathUtil.sampleAt( pathMeasure, pathMeasure.getLength() * progress * animatedValue, pathCallback, i );
                    }
                } else {
                    float delta = animatedValue - 1f;
                    for( int i = 0; i < tracks.size(); i++ ) {
                        float progress = tracks.get( i ).progress;
                        // Second half: share plus elapsed extra, capped at 1, so tracks pile up at
                        // the start point, where the circle closes.
                        PathUtil.sampleAt( pathMeasure, pathMeasure.getLength() * VectorMath.clamp01( delta + progress ), pathCallback, i );
                    }
                }
                renderer.invalidate();
            }
        } );
        return va;
    }

    /**
     * Couples a particle with its share of a path and with an absolute position captured by
     * snapshot.
     */
    static class Track {
        Particle particle;
        float progress;
        float x;
        float y;

        public void snapshot() {
            // Absolute position of the bitmap centre: the centre offset plus the current
            // translation.
            this.x = particle.center.x + particle.translation.x;
            this.y = particle.center.y + particle.translation.y;
        }

    }

}
