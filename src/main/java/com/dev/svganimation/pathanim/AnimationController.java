/*
 * Entry point for path animations. play resets the renderer, builds an SvgPathAnimator wired to
 * the shared renderer and factory, picks the effect list by config type, and returns the resulting
 * animator set. reset drops the last host's paths and redraws. setRenderer must come before play,
 * because only it passes a renderer to the factory, whose effect animators read that renderer.
 */
package com.dev.svganimation.pathanim;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;

import com.dev.svganimation.pathanim.AnimationConfig.Effect;

/**
 * 关联整个动画流程中的各个模块
 */
public class AnimationController {

    
    AnimationFactory factory = new AnimationFactory();
    AnimationHost host;
    Renderer renderer = new Renderer();
    
    public void setRenderer(Renderer renderer){
        this.renderer=renderer;
        factory.setRenderer(renderer);
    }
    
    public AnimatorSet play(Context context,AnimationConfig config,Bitmap[] bitmaps){
        renderer.resetState();
        // Pentagram gets a Z-axis spin, and every other type gets a Y-axis turn; both branches
        // overwrite config.effects.
        switch(config.type){
        case Pentagram:{
            SvgPathAnimator animator = new SvgPathAnimator();
            host = animator;
            animator.setRenderer(renderer);
            animator.setFactory(factory);
            
            config.effects = new Effect[]{
                Effect.Breath,Effect.RotateZ,Effect.AlphaFade 
             };
            
            return animator.createSvgAnimation(context, bitmaps[0],bitmaps, config);    
        }
        default:{
            SvgPathAnimator animator = new SvgPathAnimator();
            host = animator;
            animator.setRenderer(renderer);
            animator.setFactory(factory);
            
            config.effects = new Effect[]{
                Effect.Breath,Effect.RotateY,Effect.AlphaFade 
             };
            
            return animator.createSvgAnimation(context, bitmaps[0],bitmaps, config);    
        }
        }
        
    }
    
    public void reset(){
        if(host!=null) host.clearPaths();
        renderer.invalidate();
    }
    
    
}
