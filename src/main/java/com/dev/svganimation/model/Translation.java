/*
 * An x and y offset held in two public floats, both zero until set.
 */
package com.dev.svganimation.model;

public class Translation {
    public float x;
    public float y;
}
