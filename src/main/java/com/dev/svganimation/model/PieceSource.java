package com.dev.svganimation.model;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One card as the animations see it: its picture, its view and its card index.
 */
public interface PieceSource {

    Bitmap getBitmap();

    View getView();

    void setVisibility(int visibility);

    /**
     * The card index, 1 to 52, which picks the SVG image slot and the group the card flies in.
     */
    int nextCardIndex();
}
