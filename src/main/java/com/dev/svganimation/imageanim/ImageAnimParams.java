package com.dev.svganimation.imageanim;

import com.caverock.androidsvg.h;

public class ImageAnimParams {

    public enum Mode{
        AlphaFadeOut,// 淡出
        RestoreToOrigin//恢复原态
    }
    
    public Mode mode;
    
    public h svg;

    public int resourceId;

    /**
     * Duration of the path phase in milliseconds.
     */
    public long duration = 2000;

    /**
     * Used as the duration of the second phase, in milliseconds.
     */
    public long delay = 1000;

}
