/*
 * Float helpers for interpolation and clamping, plus 2D vector math on PointF.
 */
package com.dev.svganimation.geometry;

import android.graphics.PointF;

public class VectorMath {

    private static PointF scratch=new PointF();

    /**
     * Writes the result into res; t = 0 yields from and t = 1 yields to.
     */
    public static void lerpTo(PointF from, PointF to, float t, PointF res){

        res.x=lerp(from.x,to.x,t);
        res.y=lerp(from.y,to.y,t);
    }

    /**
     * Moves src by scale units along the direction of other; other is normalized first, so only
     * its direction counts.
     */
    public static void addScaled(PointF src, PointF other, float scale){
        PointF unitVec=normalize(other);
        unitVec.x*=scale;
        unitVec.y*=scale;
        src.x+=unitVec.x;
        src.y+=unitVec.y;
    }

    public static PointF normalize(PointF src){

        // A zero-length vector gives 0/0, so both components come out NaN.
        float norm=length(src);
        return new PointF(src.x/norm,src.y/norm);
    }

    public static float length(PointF p){
        return  (float)Math.sqrt(Math.pow(p.x,2)+Math.pow(p.y,2));
    }

    public static float clamp01(float f){
        if(f<0)
            return 0.f;
        if(f>1.f)
            return 1.f;
        return f;
    }

    /**
     * Between 10 and 20, t = 0.25 gives 12.5; t outside 0 to 1 extrapolates past the ends.
     */
    public static float lerp(float a, float b, float t){
        return  a+(b-a)*t;

    }

    //Inverse of lerp: where v lies between a and b.
    public static float inverseLerp(float a, float b, float v){
        // Between 10 and 20, v = 15 gives 0.5; a equal to b divides by zero.
        return (v-a)/(b-a);
    }
}
