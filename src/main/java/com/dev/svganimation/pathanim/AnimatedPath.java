/*
 * Draws a bitmap stamped repeatedly along one path up to a progress fraction, cycling through an
 * array of frames. The owner sets the measure, bitmap, frame array and progress, and draw does
 * nothing until setVisible(true) is called.
 */
package com.dev.svganimation.pathanim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import com.dev.svganimation.geometry.PathUtil;

/**
 * 把一条Path分成多段，最后以点为单位呈现，适合SVG的每一条Path
 */

public class AnimatedPath {

    boolean visible = false;
    public Path path;
    
    private PathMeasure measure;
    private float length;
    private float progress;
    private Bitmap bitmap;
    private Bitmap[] bitmaps;
    private Matrix matrix = new Matrix();
    /**
     * Applied about the bitmap's center in every stamp's matrix.
     */
    public PointF scale = new PointF(1, 1);
    
    public void setVisible(boolean visible){
        this.visible=visible;
    }
    public void setMeasure(PathMeasure measure) {
        this.measure = measure;
        this.length = measure.getLength();
    }
    
    public void setBitmaps(Bitmap[] bitmaps){
        this.bitmaps=bitmaps;
    }
    
    public float getLength(){
        return this.length;
    }
    
    public void setProgress(float progress) {
        this.progress = progress;
    }
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    
    public void draw(Canvas canvas, Paint paint) {
        if(!visible)return;
        final float length = measure.getLength();
        // The number of stamps grows with path length relative to the canvas's shorter side, at 40
        // stamps per that distance; e.g. a 600-pixel path on a canvas whose shorter side is 300
        // gives count 80 and step 0.0125.
        final float canvasSize = Math.min(canvas.getWidth(), canvas.getHeight()) * 1;
        final float pieceSize = 40f;
        final float count = length / canvasSize * pieceSize;
        float step = 1 / count;
        
        // Each pass samples the path at fraction f, and the callback writes that stamp's matrix
        // into the shared matrix field just before the draw; progress 0 still draws one stamp at
        // the start of the path.
        for (float f = 0; f <= progress; f += step) {
            float pos = f * length;
            PathUtil.sampleAt(measure,  pos, matrixListener, -1);
            // Stamp number along the path, used to choose the frame.
            int i= (int)(f*count);
            // 位图帧按52帧循环
            canvas.drawBitmap(bitmaps[i%52], matrix, paint);
        }
    }
    
    /**
     * Scales about the bitmap's center, then moves the bitmap's top-left corner onto the sample
     * point.
     */
    PathUtil.PathCallback matrixListener = new PathUtil.PathCallback() {
        @Override
        public void onSample(int index, float[] xy, float[] tan, double radians, double degree) {
            // 计算位图在采样点处的矩阵
            matrix.reset();
            matrix.postScale(scale.x,scale.y,bitmap.getWidth()/2f,bitmap.getHeight()/2f);
            matrix.postTranslate(xy[0], xy[1]);
        }
    };
}
