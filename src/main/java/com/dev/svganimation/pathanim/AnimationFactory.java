/*
 * Builds effect animators that all act on one Renderer: alpha changes its paint, while breath and
 * the two rotations rewrite its effect matrix on every frame and invalidate it. Each matrix effect
 * resets the matrix before applying itself, so effects played in sequence do not stack, and the
 * last frame of one effect stays until the next effect's first frame. setRenderer must be called
 * before any create method.
 */
package com.dev.svganimation.pathanim;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.Matrix;

import com.dev.svganimation.geometry.MatrixUtil;
import com.dev.svganimation.geometry.VectorMath;

/**
 * 创建动画效果：Alpha渐变、呼吸、Y轴旋转、Z轴旋转
 */
public class AnimationFactory {

    Renderer renderer;
    
    public void setRenderer(Renderer r){
        renderer = r;
    }
    
    public ValueAnimator createAlphaAnimator(float fromAlpha,float toAlpha,long duration){
        ValueAnimator animator =ValueAnimator.ofFloat(fromAlpha,toAlpha).setDuration(duration);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value stays in 0..1 here; Renderer scales it to 0–255.
                final float a = (Float)animation.getAnimatedValue();
                renderer.setAlpha(a);
                renderer.invalidate();
            }
            
        });
        return animator;
    }

    float breathScale =1.2f;
    public ValueAnimator createBreathAnimator(long duration){
        
        // Captures the renderer's own matrix object, so these updates change what Renderer.draw
        // concatenates. The view center is read once here, so later size changes are not seen.
        final Matrix matrix = renderer.getMatrix();
        final float innerX=renderer.getViewWidth()/2f,
                    innerY=renderer.getViewHeight()/2f;
        
        ValueAnimator animator =ValueAnimator.ofFloat(0,1).setDuration(duration);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float f = (Float)animation.getAnimatedValue();
                // Scale goes from 1 to 1.2 about the view center; e.g. f = 0.5 gives 1.1.
                float ratio =VectorMath.lerp(1, breathScale, f);
                matrix.reset();
                matrix.postScale(ratio, ratio,innerX,innerY);
                renderer.invalidate();
            }
        });
        // With REVERSE, three repeats make four runs: out, back, out, back. It therefore ends at
        // scale 1 and lasts four times the given duration, e.g. 1000 ms for 250.
        animator.setRepeatCount(3);//3次
        animator.setRepeatMode(ValueAnimator.REVERSE);
        return animator;
    }
    
    public ValueAnimator createRotateYAnimator(long duration){

        final Matrix matrix = renderer.getMatrix();
        // 不用视图中心，就变成了公转
        final float innerX=renderer.getViewWidth()/2f,
                    innerY=renderer.getViewHeight()/2f; 
        ValueAnimator animator =ValueAnimator.ofFloat(0,360).setDuration(duration);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float f = (Float)animation.getAnimatedValue();
                matrix.reset();
                // The matrix is reset first, so only this turn about the view center applies on
                // each frame.
                MatrixUtil.rotateAbout(matrix, 0, f, 0, innerX,innerY);
                renderer.invalidate();
            }
        });
        
        return animator;
    }
    
    public ValueAnimator createRotateZAnimator(long duration){
        
        final Matrix matrix = renderer.getMatrix();
        final float innerX=renderer.getViewWidth()/2f,
                    innerY=renderer.getViewHeight()/2f;
        ValueAnimator animator =ValueAnimator.ofFloat(0,360).setDuration(duration);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float f = (Float)animation.getAnimatedValue();
                matrix.reset();
                // Spins a full 360 degrees about the view center, so the drawing ends upright.
                matrix.postRotate(f,innerX,innerY);
                renderer.invalidate();
            }
        });
        return animator;
    }
}
