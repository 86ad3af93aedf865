/*
 * Pairs an element with the start and end points of one planned move.
 */
package com.dev.svganimation.animation;

import android.graphics.PointF;

public class ElementMotion {
    AnimatedElement element;
    PointF start;
    PointF end;
}
