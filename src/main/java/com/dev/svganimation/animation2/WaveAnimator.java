/*
 * Builds a four-lane flow of particles along paths taken from a vertical wave SVG resource.
 * buildAnimation creates one Particle per PieceSource and parks it far off screen. It then sorts
 * the particle into one of four groups by the card index the piece reports. loadPaths maps the
 * SVG's first four paths into the renderer's view, and each group gets its own path animator with
 * a random start delay. A fifth animator only invalidates the renderer so frames keep redrawing.
 * setRenderer must be called before buildAnimation, because loadPaths reads the view size and the
 * particles are handed to the renderer.
 */
package com.dev.svganimation.animation2;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.caverock.androidsvg.SvgDocument;
import com.dev.svganimation.R;
import com.dev.svganimation.model.PieceSource;
import com.dev.svganimation.anim.AnimUtils;
import com.dev.svganimation.geometry.RandomRange;

import java.util.ArrayList;
import java.util.List;

public class WaveAnimator {

    PathFollowEffect pathAnimator=new PathFollowEffect();
    ParticleRenderer renderer;
    /**
     * Holds every particle built; the four group lists below share these same objects, split by
     * card index range.
     */
    List<Particle> allWaves=new ArrayList<>();
    List<Particle> firstGroup=new ArrayList<>();
    List<Particle> secondGroup=new ArrayList<>();
    List<Particle> thirdGroup=new ArrayList<>();
    List<Particle> fourthGroup=new ArrayList<>();

    public WaveAnimator(){};

    public void setRenderer(ParticleRenderer renderer) {
        this.renderer = renderer;
    }

    public void clear(){
        allWaves.clear();
        firstGroup.clear();
        secondGroup.clear();
        thirdGroup.clear();
        fourthGroup.clear();
    }

    /**
     * Returns four paths in view coordinates, read from indices 0 to 3 of the SVG's path list; if
     * parsing fails the array entries stay null.
     */
    Path[] loadPaths(Context context){
        Path[] paths=new Path[4];

        SvgDocument svgLoader=new SvgDocument();

        try {
            svgLoader.load(SVG.getFromResource(context, R.raw.wave_vertical));
            RectF bounds=svgLoader.getBounds();

            List<SvgDocument.PathShape> pathList=svgLoader.getPaths();

            Matrix drawMatrix=new Matrix();
            // Each axis is scaled on its own so the SVG bounds stretch to fill the view; bounds of
            // 540x960 in a 1080x1920 view give a scale of 2 on both axes.
            float scaleX=renderer.getViewWidth()/bounds.width();
            float scaleY=renderer.getViewHeight()/bounds.height();
            drawMatrix.postScale(scaleX,scaleY);

            // Because each scale is view size over bounds size, this centering offset works out to
            // zero up to float rounding.
            float x=renderer.getViewWidth()-scaleX*bounds.width();
            float y=renderer.getViewHeight()-scaleY*bounds.height();
            drawMatrix.postTranslate(x/2,y/2);

            for(int i=0;i<4;++i) {
                paths[i]= pathList.get(i).toPath(drawMatrix);
            }


        } catch (SVGParseException e) {
            e.printStackTrace();
        }


        return paths;
    }

    public  AnimatorSet buildAnimation(final Context context, List<PieceSource>pieces){
        allWaves.clear();
        firstGroup.clear();
        secondGroup.clear();
        thirdGroup.clear();
        fourthGroup.clear();

        for(int i=0; i<pieces.size();++i){
            PieceSource ps=pieces.get(i);
            Particle hovering=new Particle();
            hovering.setBitmap(ps.getBitmap());
            // put particle far away
            hovering.translation.x=-10000;


            allWaves.add(hovering);

            // Ranges are 1 to 13, 14 to 26, 27 to 39 and 40 to 52, so index 27 joins the third
            // group; an index of 0, below 0 or above 52 joins no group and is never moved by these
            // animators.
            int digit=ps.nextCardIndex();

            if(digit>0&&digit<=13){
                firstGroup.add(hovering);
            }
            if(13<digit&&digit<=26){
                secondGroup.add(hovering);
            }
            if(26<digit&&digit<=39){
                thirdGroup.add(hovering);
            }
            if(39<digit&&digit<=52){
                fourthGroup.add(hovering);
            }
        }

        RandomRange sampler= AnimUtils.sampler;
        Path[] roads=loadPaths(context);

        // set random starting offsets for each group...
        long[] offsets=new long[]{
                (long) (sampler.nextInRange(0.1f,0.4f)*1000),
                (long) (sampler.nextInRange(0.1f,0.4f)*1000),
                (long) (sampler.nextInRange(0.1f,0.4f)*1000),
                (long) (sampler.nextInRange(0.1f,0.4f)*1000),
        };

        // All four groups travel for the same 3000 ms; only their start delays differ, each
        // between 100 and 400 ms from the 0.1 to 0.4 sample times 1000.
        long travelTime=3000;
        ValueAnimator path1Group=pathAnimator.createPathAnimation(firstGroup,roads[0],travelTime,0.03f);
        path1Group.setStartDelay(offsets[0]);


        ValueAnimator path2Group=pathAnimator.createPathAnimation(secondGroup,roads[1],travelTime,0.03f);
        path2Group.setStartDelay(offsets[1]);

        ValueAnimator path3Group=pathAnimator.createPathAnimation(thirdGroup,roads[2],travelTime,0.03f);
        path3Group.setStartDelay(offsets[2]);


        ValueAnimator path4Group=pathAnimator.createPathAnimation(fourthGroup,roads[3],travelTime,0.03f);
        path4Group.setStartDelay(offsets[3]);


        AnimatorSet all=new AnimatorSet();

        // Finds the largest of the four start delays so the redraw animator outlasts the latest
        // group.
        long ms= offsets[0];
        for(int i=1;i<4;++i){
            ms=offsets[i]>ms?offsets[i]:ms;
        }
        // With travelTime 3000 and a largest delay of 400, the duration is 3000 + 1080 + 400 + 100
        // = 4580 ms.
        ValueAnimator redraw=ValueAnimator.ofFloat(0,1).setDuration(travelTime+(long)(0.12f*3*travelTime)+ms+100);
        redraw.setInterpolator(AnimUtils.linearInterpolator);
        redraw.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                renderer.invalidate();
            }
        });

        // The renderer gets the full list, including particles that joined no group.
        renderer.setParticles(allWaves);
        // All five animators start at once; each group's lag comes from its own setStartDelay.
        all.playTogether(path1Group,path2Group,path3Group,path4Group,redraw);

        return all;
    }
}
