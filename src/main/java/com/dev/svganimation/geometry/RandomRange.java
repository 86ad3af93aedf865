/*
 * Draws floats between two bounds by interpolating with a Random.
 */
package com.dev.svganimation.geometry;

import java.util.Random;

public class RandomRange {

    public Random random;

    public RandomRange(Random rand){
        random=rand;
    }

    /**
     * nextFloat lies in [0, 1), so bounds 0.1 and 0.4 give values from 0.1 up to, but not
     * reaching, 0.4.
     */
    public float nextInRange(float lower, float upper){
        return VectorMath.lerp(lower,upper,random.nextFloat());
    }
}
