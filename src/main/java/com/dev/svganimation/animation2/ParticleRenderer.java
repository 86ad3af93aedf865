/*
 * Draws the current particle list in order, so later particles paint over earlier ones; with no
 * list, or an empty one, it draws nothing.
 */
package com.dev.svganimation.animation2;

import android.graphics.Canvas;

import com.dev.svganimation.toolkit.RenderView;

import java.util.List;

// 用于管理图片片段的显示
public class ParticleRenderer extends RenderView.ViewComponentAdapter {
    List<Particle> particles;

    public void setParticles( List<Particle> sprites ) {
        this.particles = sprites;
    }

    @Override
    public void draw( Canvas canvas ) {
        if( particles == null || particles.size() == 0 )
            return;
        for( Particle sprite : particles ) {
            sprite.draw( canvas );
        }
    }

}
