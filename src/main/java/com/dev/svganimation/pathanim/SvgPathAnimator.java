/*
 * Turns each path of an SVG raw resource into an AnimatedPath, then builds a sequential animator
 * set: one drawing animator per path, with durations split by path length, followed by the
 * configured effects. setRenderer and setFactory must be called first, because the renderer
 * supplies the view size and receives the path list, and the factory builds the effects. The
 * renderer gets this same paths list, so it draws whatever the animators change in it.
 */
package com.dev.svganimation.pathanim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.caverock.androidsvg.SvgDocument;
import com.dev.svganimation.anim.AnimUtils;
import com.dev.svganimation.pathanim.AnimationConfig.Effect;

import java.util.ArrayList;
import java.util.List;

/**
 * 以SVG路径为基准创建动画：沿路径绘制位图，然后依次播放附加效果
 */

public class SvgPathAnimator extends AnimationHost {

    public AnimatorSet createSvgAnimation(final Context context, Bitmap bitmap,Bitmap[] bitmaps,
            AnimationConfig config) {
        final SvgDocument svg = new SvgDocument();
        final int resId = config.resourceId;
        
        try {
            // Cleared before loading so repeated calls don't keep paths from an earlier SVG.
            paths.clear();
            svg.load(SVG.getFromResource(context, resId));
            
            final List<SvgDocument.PathShape> segments = svg.getPaths();
            final RectF svgRect = svg.getBounds();
            final PointF containerSize =new PointF(renderer.getViewWidth(),renderer.getViewHeight()); 
            
            // 居中并按80%适应视图
            final Matrix matrix=new Matrix();
            // Example: a 100x50 SVG in a 400x400 view gives ratio 4, so the drawing is 320x160
            // after the 0.8 factor.
            float ratio = Math.min(containerSize.x/svgRect.width(),containerSize.y/svgRect.height());
            float scale =0.8f;
            matrix.postScale(ratio*scale, ratio*scale);
            // After centering, it also shifts by half the bitmap size, because AnimatedPath puts
            // the bitmap's top-left corner on each path point; the shift centers the stamps on the
            // drawn path.
            matrix.postTranslate(
                    (renderer.getViewWidth()-svgRect.width()*(ratio*scale))/2f-bitmap.getWidth()/2f,
                    (renderer.getViewHeight()-svgRect.height()*(ratio*scale))/2f-bitmap.getHeight()/2f
                    );
            
            // Each SVG path becomes one AnimatedPath, and all of them share the same bitmap and
            // frame array.
            for(int i=0;i<segments.size();i++){
                Path path= segments.get(i).toPath(matrix);
                AnimatedPath animatedPath = new AnimatedPath();
                animatedPath.setMeasure(new PathMeasure(path, false));
                animatedPath.setBitmap(bitmap);
                animatedPath.setBitmaps(bitmaps);
                animatedPath.path=path;
                paths.add(animatedPath);
            }
            
        } catch (SVGParseException e) {
            // A parse failure is rethrown as an unchecked exception that keeps the original as its
            // cause.
            throw new IllegalStateException("raw resource " + resId + " is not a valid SVG", e);
        }

        AnimatorSet animatorSet = new AnimatorSet();

        // With no paths, an empty set is returned, the renderer's list is left as it was, and no
        // effects are added.
        if (paths.size() > 0) {
            renderer.setPaths(paths);
            
            List<Animator> animators = new ArrayList<Animator>();
            final long[] durations = computeDurations(paths, config.duration);
            
            for (int i = 0; i < paths.size(); i++) {
                final AnimatedPath animated = paths.get(i);

                // Each path draws linearly from 0 to 1 over its share of the total duration.
                ValueAnimator innerAnimator = ValueAnimator
                        .ofFloat(0f, 1f).setDuration(durations[i]);
                innerAnimator.setInterpolator(AnimUtils.linearInterpolator);
                innerAnimator.addUpdateListener(new AnimatorUpdateListener() {
                    boolean first=true;
                    
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Paths start invisible and become visible only on their own first frame;
                        // otherwise a path waiting its turn would already draw its first stamp at
                        // progress 0.
                        if(first) animated.setVisible(true);
                        Float value = (Float) animation.getAnimatedValue();
                        animated.setProgress(value);
                        renderer.invalidate();
                    }
                });
                animators.add(innerAnimator);

            }
            
            // Effects run after all paths, in array order; e.g. Pentagram plays breath for 1000 ms
            // (four 250 ms runs), then a 500 ms Z spin, then a 500 ms fade.
            for(int i=0;i<config.effects.length;i++){
                Effect e = config.effects[i];
                if(e==Effect.AlphaFade){
                    animators.add(factory.createAlphaAnimator(1, 0f, 500));
                }else if(e==Effect.Breath){
                    animators.add(factory.createBreathAnimator(250));
                }else if(e==Effect.RotateY){
                    animators.add(factory.createRotateYAnimator(500));
                }else if(e==Effect.RotateZ){
                    animators.add(factory.createRotateZAnimator(500));
                }
            }

            animatorSet.playSequentially(animators);

        }
        return animatorSet;
    }

    
    /**
     * 按各路径长度的占比分配动画总时长
     */
    public long[] computeDurations(List<AnimatedPath>paths,long totalDuration){
        // Shares are proportional to length; e.g. lengths 300 and 100 with a 2000 ms total give
        // 1500 and 500 ms. The cast truncates, and if every length is 0, 0/0 is NaN, which casts
        // to 0 ms.
        long[] durations = new long[paths.size()];
        float totalLength =0;
        for(int i=0;i<paths.size();i++){
            totalLength+=paths.get(i).getLength();
        }
        for(int i=0;i<paths.size();i++){
            durations[i]= (long) (paths.get(i).getLength()/totalLength*totalDuration);
        }
        return durations;
    }
}
