/*
 * Owns one particle renderer shared by four effects and picks which effect builds an animation.
 * setViewComponent and setSprites must be called before play. play installs the renderer on the
 * view and returns the chosen effect's AnimatorSet, and reset empties every effect's lists.
 */
package com.dev.svganimation.animation2;

import android.animation.AnimatorSet;
import android.content.Context;

import com.dev.svganimation.model.PieceSource;
import com.dev.svganimation.toolkit.RenderView;

import java.util.List;

public class EffectPlayer {
    RenderView view;
    ParticleRenderer renderer = new ParticleRenderer();
    List<PieceSource> sprites;
    FireWorkEffect fireWork = new FireWorkEffect();
    FlopEffect flop = new FlopEffect();
    WaveAnimator waveVertical = new WaveAnimator();
    BallBounceEffect ballBounce = new BallBounceEffect();

    // install effects
    public EffectPlayer() {
        fireWork.setRenderer( renderer );
        flop.setRenderer( renderer );
        waveVertical.setRenderer( renderer );
        ballBounce.setRenderer( renderer );
    }

    public enum EffectType {
        FireWork, Flop1, WaveVertical, BallBounce
    }

    public void setViewComponent( RenderView view ) {
        this.view = view;
    }

    public void setSprites( List<PieceSource> list ) {
        this.sprites = list;
    }

    /**
     * Any type not matched below, which is Flop1, falls through to the flop effect; context is
     * passed only to the wave effect.
     */
    public AnimatorSet play( Context context, EffectType type ) {
        view.setViewComponent( renderer );
        if( type == EffectType.FireWork ) {
            return fireWork.buildAnimation( sprites );
        } else if( type == EffectType.WaveVertical ) {
            return waveVertical.buildAnimation( context, sprites );
        } else if( type == EffectType.BallBounce ) {
            return ballBounce.buildAnimation( sprites );
        } else {
            return flop.buildAnimation( sprites );
        }
    }

    public void reset() {
        fireWork.clear();
        flop.clear();
        waveVertical.clear();
        ballBounce.clear();
    }

}
