/*
 * Static helpers that apply a scale or a 3D rotation about a pivot point to an existing Matrix.
 * The Camera and scratch matrix are static and shared by every call.
 */
package com.dev.svganimation.geometry;

import android.graphics.Camera;
import android.graphics.Matrix;

public class MatrixUtil {

    private static Camera camera=new Camera();
    private static Matrix scratchMatrix=new Matrix();
    private static float[] values=new float[9];

    public static void scaleAbout(Matrix src, float sx, float sy, float px, float py){
        src.postScale(sx,sy,px,py);
    }

    public static void rotateAbout(Matrix matrix, float degreesX, float degreesY, float degreesZ, float centerx, float centery){

        // save and restore keep each rotation from piling onto the camera state left by earlier
        // calls.
        camera.save();
        {
            camera.rotate(degreesX,degreesY,degreesZ);
            camera.getMatrix(scratchMatrix);
        }
        camera.restore();

        // The pre and post translations move the pivot to the origin and back, so the rotation
        // turns around (centerx, centery).
        scratchMatrix.preTranslate(-centerx,-centery);
        scratchMatrix.postTranslate(centerx,centery);
        matrix.postConcat(scratchMatrix);

    }
}
