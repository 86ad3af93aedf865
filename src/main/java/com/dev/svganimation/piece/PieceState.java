package com.dev.svganimation.piece;

/**
 * Where a card piece started and where its path phase took it.
 */
public class PieceState {
    public float originX;
    public float originY;
    /**
     * Origin scales start at 1 so an unset piece keeps its size; scaleX and scaleY start at 0.
     */
    public float originScaleX = 1;
    public float originScaleY = 1;
    public float originRotation;
    public float scaleX;
    public float scaleY;
    public float startX;
    public float startY;
    public float startRotation;
    public float progress;
}
