/*
 * Carries the settings for one image animation: the SVG, the mode of the phase that follows the
 * path run, and timings in milliseconds, where delay is used as the length of that second phase.
 */
package com.dev.svganimation.imageanim;

import com.caverock.androidsvg.SvgDocument;

public class ImageAnimParams {

    public enum Mode{
        AlphaFadeOut,// 淡出
        RestoreToOrigin//恢复原态
    }
    
    public Mode mode;
    
    public SvgDocument svg;

    public int resourceId;

    public long duration = 2000;

    public long delay = 1000;

}
