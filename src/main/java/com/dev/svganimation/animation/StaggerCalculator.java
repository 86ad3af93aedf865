package com.dev.svganimation.animation;

import com.dev.svganimation.geometry.VectorMath;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Computes how far an element's animation has progressed from the element's position,
 * so that elements at different positions finish at different moments.
 */
public class StaggerCalculator {
    private static Map<Integer, List<AnimatedElement>> elementCache = new HashMap<>();

    /**
     * @param progress   current sweep position between totalStart and totalEnd
     * @param position   position of the element along the sweep axis
     * @param totalStart start of the whole sweep
     * @param totalEnd   end of the whole sweep
     * @param step       the sweep length is divided by this to get the range each element animates over
     * @return the element's own progress, clamped to 0..1
     */
    public static float computeStagger(float progress, float position, float totalStart, float totalEnd, int step) {
        // A negative length (totalEnd below totalStart) is allowed; the absolute values below keep
        // the range checks working for sweeps in either direction.
        float len = totalEnd - totalStart;
        // Each element animates over twice this length, centred on its position; with len 100 and
        // step 5, stepLen is 20, so an element at 50 animates while progress runs from 30 to 70.
        float stepLen = len / step;

        float start = position - stepLen;

        // Fall back to the sweep start when the element's range starts outside the sweep
        if (Math.abs(totalEnd - start) > Math.abs(len)) start = totalStart;

        float end = position + stepLen;

        // Fall back to the sweep end when the element's range ends outside the sweep
        if (Math.abs(end - totalStart) > Math.abs(len))
            end = totalEnd;

        // Progress before start gives 0 and past end gives 1, so every element rests fully done or
        // not begun outside its own range.
        return VectorMath.clamp01(VectorMath.inverseLerp(start, end, progress));
    }
}
