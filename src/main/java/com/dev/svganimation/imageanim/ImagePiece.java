/*
 * A single bitmap sprite whose position, rotation, scale and alpha are plain fields set by
 * animators. Each draw rebuilds the matrix and paint alpha from those fields, so a setter takes
 * effect on the next frame. setBitmap must come before drawing, since draw and updateMatrix read
 * the bitmap size.
 */
package com.dev.svganimation.imageanim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class ImagePiece {

    Bitmap bitmap;

    RectF bounds = new RectF();
    Matrix matrix = new Matrix();
    Paint paint = new Paint();
    float alpha = 1;
    float x, y;
    float rotation;
    float scaleX = 1;
    float scaleY = 1;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void updateMatrix() {
        // Maps alpha 0..1 to a 0–255 paint alpha; e.g. 0.5 gives 127 after truncation.
        paint.setAlpha((int) (alpha * 255));

        matrix.reset();

        // Order matters: translate to (x, y), rotate about the bitmap's center at that position,
        // then scale about the top-left corner (x, y).
        matrix.postTranslate(x, y);

        float px = x + bitmap.getWidth() / 2f;
        float py = y + bitmap.getHeight() / 2f;

        matrix.postRotate(rotation, px, py);

        matrix.postScale(scaleX, scaleY, x, y);
    }

    Matrix getMatrix() {
        updateMatrix();
        return matrix;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, getMatrix(), paint);
    }
}
