/*
 * Render component that draws a shared list of ImagePiece sprites in list order, so later pieces
 * paint over earlier ones; it draws nothing while the list is null or empty.
 */
package com.dev.svganimation.imageanim;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.dev.svganimation.toolkit.RenderView;

import java.util.List;

public class ImageLayer extends RenderView.ViewComponentAdapter {

    RectF bounds;
    List<ImagePiece> sprites;

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public void setSprites(List<ImagePiece> sprites) {
        this.sprites = sprites;
    }

    @Override
    public void draw(Canvas canvas) {
        if (sprites == null || sprites.size() == 0)
            return;
        for (ImagePiece s : sprites) {
            s.draw(canvas);
        }
    }

}
