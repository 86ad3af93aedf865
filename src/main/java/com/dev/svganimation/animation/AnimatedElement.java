/*
 * Draws one bitmap piece placed by its svg image slot and then moved by the public scale, rotation
 * and translation fields, which the animators write directly. A base matrix places the bitmap in
 * document space, and an animation matrix built about the placed bounds' center is applied after
 * it. The bounds and both matrices are shared fields that updateTransform, getBounds and draw each
 * rebuild from the current bitmap.
 */
package com.dev.svganimation.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.caverock.androidsvg.SvgDocument;
import com.dev.svganimation.model.PieceSource;
import com.dev.svganimation.model.Rotation;
import com.dev.svganimation.geometry.MatrixUtil;

public class AnimatedElement {
    PieceSource bitmapProvider;
    SvgDocument.ImageSlot svgElement;
    RectF bounds = new RectF();
    PointF origin;
    public PointF scale;
    public Rotation rotation;
    public PointF translation;
    Matrix finalMatrix = new Matrix();
    Matrix baseMatrix = new Matrix();
    Matrix animMatrix = new Matrix();

    /**
     * The defaults give an identity animation: unit scale, zero rotation and zero translation.
     */
    public AnimatedElement() {
        scale = new PointF(1, 1);
        rotation = new Rotation(0, 0, 0);
        translation = new PointF(0, 0);
    }

    public void setOrigin(PointF sp) {
        this.origin = sp;
    }

    public void updateTransform(){
        bounds.set(0f, 0f, bitmapProvider.getBitmap().getWidth(), bitmapProvider.getBitmap().getHeight());
        baseMatrix.reset();
        svgElement.fitBitmap(bitmapProvider.getBitmap().getWidth(), bitmapProvider.getBitmap().getHeight(), baseMatrix);
        Matrix pm = svgElement.getTransform();
        if (pm != null) {
            baseMatrix.postConcat(pm);
        }
        baseMatrix.mapRect(bounds);


        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        animMatrix.reset();
        MatrixUtil.scaleAbout(animMatrix, scale.x, scale.y, centerX, centerY);
        MatrixUtil.rotateAbout(animMatrix, rotation.x, rotation.y, rotation.z, centerX, centerY);
        // Posted last, so the offset is applied after the scale and rotation about the center.
        animMatrix.postTranslate(translation.x, translation.y);
    }

    private Matrix computeMatrix() {
        updateTransform();
        finalMatrix.set(baseMatrix);
        finalMatrix.postConcat(animMatrix);
        return finalMatrix;
    }

    /**
     * Bounds of the element's bitmap placed by its svg transform, before any animation.
     */
    public RectF getBounds(){
        // Returns the shared bounds field, so its contents change on the next getBounds or
        // updateTransform call. The animation fields are ignored, so a translated element reports
        // the same rectangle.
        baseMatrix.reset();
        Bitmap bitmap = bitmapProvider.getBitmap();
        bounds.set(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        svgElement.fitBitmap(bitmap.getWidth(), bitmap.getHeight(), baseMatrix);
        Matrix pm = svgElement.getTransform();
        if (pm != null) {
            baseMatrix.postConcat(pm);
        }
        baseMatrix.mapRect(bounds);
        return bounds;
    }

    public void draw(Canvas canvas) {
        // The matrix is rebuilt on every draw, so changes to the bitmap or the animation fields
        // show on the next frame.
        canvas.drawBitmap(bitmapProvider.getBitmap(), computeMatrix(), null);
    }
}
