/*
 * Holds one bitmap with its own paint, position and angle. It draws the bitmap rotated about its
 * centre and then shifted, and skips it while hidden.
 */
package com.dev.svganimation.animation2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.dev.svganimation.model.Rotation;
import com.dev.svganimation.model.Translation;

public class Particle {
    public boolean visible = true;
    Paint paint = new Paint();
    Bitmap bitmap;
    Matrix matrix = new Matrix();
    /**
     * Bitmap middle in bitmap coordinates; effects subtract it from a target point so that the
     * bitmap centre lands there.
     */
    PointF center = new PointF();

    public Translation translation = new Translation();
    public Rotation rotation = new Rotation();

    public void setAlpha( float a ) {
        // Maps 0–1 to 0–255, so 0.5 gives 127.
        this.paint.setAlpha( (int) (a * 255) );
    }

    public void setBitmap( Bitmap bitmap ) {
        this.bitmap = bitmap;
        this.center = new PointF( bitmap.getWidth() / 2f, bitmap.getHeight() / 2f );
    }

    public void draw( Canvas canvas ) {
        if( !visible )
            return;
        matrix.reset();
        // Rotating before translating keeps the spin about the bitmap's own centre rather than
        // about a screen point.
        matrix.postRotate( rotation.degrees, center.x, center.y );
        matrix.postTranslate( translation.x, translation.y );
        canvas.drawBitmap( bitmap, matrix, paint );
    }

}
