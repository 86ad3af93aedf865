/*
 * Render component that draws every AnimatedPath in its list through one shared Paint and one
 * effect matrix. AnimationFactory animators set the alpha and the matrix, and resetState restores
 * the identity matrix and full opacity on start and before each play.
 */
package com.dev.svganimation.pathanim;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.dev.svganimation.toolkit.RenderView;

import java.util.List;

public class Renderer extends RenderView.ViewComponentAdapter{

    
    private Paint paint = new Paint();
    List<AnimatedPath> paths;
    
    Matrix effectMatrix=new Matrix();
    
    /**
     * 设置画笔透明度，取值0~1
     */
    public void setAlpha(float alpha){
        paint.setAlpha((int) (255*alpha));
    }
    
    public void setPaths(List<AnimatedPath> paths){
        this.paths = paths;
    }
    
    public Matrix getMatrix(){
        return this.effectMatrix;
    }
    public void resetState(){
        if(effectMatrix!=null) effectMatrix.reset();
        setAlpha(1f);
    }
    @Override
    public void draw(Canvas canvas) {
        if(paths==null||paths.size()==0 ) return;
        // save and restore keep the effect matrix from reaching other components that draw on the
        // same canvas.
        canvas.save();
        canvas.concat(effectMatrix);
        for (AnimatedPath path : paths) {
            path.draw(canvas, paint);
        }
        canvas.restore();
    }
    
    @Override
    public void onStart() {
        resetState();
    }
}
