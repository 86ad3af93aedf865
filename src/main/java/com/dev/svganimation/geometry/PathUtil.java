/*
 * Samples a PathMeasure at a distance along its path, giving the position, the tangent and the
 * tangent's angle in both radians and degrees. sampleAt reports through a callback, while
 * sampleInto writes into a PathResult that the caller owns.
 */
package com.dev.svganimation.geometry;

import android.graphics.PathMeasure;

public class PathUtil {

    public static class PathResult{
        public float[] position;
        public float[] tangent;

        public double angleRad;
        public double angleDeg;

        public PathResult(){
            position =new float[2];
            tangent=new float[2];
        }
    }

    public interface PathCallback{
        void onSample(int sampleIndex, float[] position, float[] tangent, double angleRad,double angleDegrees);
    }

    /**
     * Static buffers reused by every sampleAt call, so a callback must copy any values it wants to
     * keep before the next sample overwrites them.
     */
    static float pos[] =new float[2];
    static float tan[] =new float[2];

    public static void sampleAt(PathMeasure measure,float length, PathCallback callback, int index){

        measure.getPosTan(length,pos,tan);
        // atan2 takes y before x and returns from -π to π; a tangent of (0, 1) gives π/2, which is
        // 90 degrees.
        double angle=Math.atan2(tan[1],tan[0]);
        double angleDegrees=Math.toDegrees(angle);
        callback.onSample(index,pos,tan,angle,angleDegrees);
    }

    public static void sampleInto(PathMeasure measure, float len, PathResult result){

        measure.getPosTan(len,result.position,result.tangent);
        double angle=Math.atan2(result.tangent[1],result.tangent[0]);
        double angleDeg=Math.toDegrees(angle);
        result.angleDeg=angleDeg;
        result.angleRad=angle;
    }

}
