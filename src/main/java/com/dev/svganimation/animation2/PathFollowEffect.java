/*
 * Builds one animator that sends particles along a single path one after another. Each takes the
 * same time but starts a fixed offset after the previous one. Segment times are computed up front,
 * and each frame maps the elapsed time to every particle's own fraction and places it on the path.
 */
package com.dev.svganimation.animation2;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.dev.svganimation.anim.AnimUtils;
import com.dev.svganimation.geometry.PathUtil;
import com.dev.svganimation.geometry.VectorMath;

import java.util.ArrayList;
import java.util.List;

public class PathFollowEffect {
    static class Segment {
        float startTime;
        float endTime;
        Particle particle;
    }

    public ValueAnimator createPathAnimation( List<Particle> sprites, Path targetPath, long duration, float delay ) {
        final List<Segment> segments = new ArrayList<>();
        float segmentDuration = duration;
        // each particle starts this long after the previous one
        float segmentConstDelay = delay * segmentDuration;
        long lastEndTime = (long) ((sprites.size() - 1) * segmentConstDelay + segmentDuration);

        int spriteCount = sprites.size();
        for( int i = 0; i < spriteCount; i++ ) {
            Particle sprite = sprites.get( i );
            Segment segment = new Segment();
            segment.particle = sprite;
            if( i == 0 )
                segment.startTime = 0;
            else
                segment.startTime = segments.get( i - 1 ).startTime + segmentConstDelay;
            segment.endTime = segment.startTime + segmentDuration;
            segments.add( segment );
        }

        final PathMeasure pathMeasure = new PathMeasure( targetPath, false );
        final float pathLength = pathMeasure.getLength();
        final PathUtil.PathResult pathResult = new PathUtil.PathResult();
        // The value range equals the duration and the timing is linear, so the animated value is
        // the elapsed time in milliseconds.
        ValueAnimator va = ValueAnimator.ofFloat( 0, lastEndTime ).setDuration( lastEndTime );
        va.setInterpolator( AnimUtils.linearInterpolator );
        va.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation ) {
                float animTime = (Float) animation.getAnimatedValue();
                for( int i = 0; i < segments.size(); i++ ) {
                    Segment segment = segments.get( i );
                    float fraction = VectorMath.inverseLerp( segment.startTime, segment.endTime, animTime );
                    // Before its start a particle stays at the path start, and after its end it
                    // stays at the path end.
                    fraction = VectorMath.clamp01( fraction );
                    PathUtil.sampleInto( pathMeasure, pathLength * fraction, pathResult );
                    segment.particle.translation.x = pathResult.position[0] - segment.particle.center.x;
                    segment.particle.translation.y = pathResult.position[1] - segment.particle.center.y;
                }
            }
        } );
        return va;
    }

}
