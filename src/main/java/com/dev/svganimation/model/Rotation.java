package com.dev.svganimation.model;

/**
 * Rotation about the x, y and z axes in degrees, and a plain in-plane angle in degrees.
 */
public class Rotation {
    public float x;
    public float y;
    public float z;
    /**
     * Set on its own; the three-argument constructor leaves it at 0.
     */
    public float degrees;

    public Rotation() {
    }

    public Rotation(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
