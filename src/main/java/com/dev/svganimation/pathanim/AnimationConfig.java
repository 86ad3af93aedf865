/*
 * Settings for one path animation: the SVG raw resource, a total duration in milliseconds that is
 * split among the paths, the type, and the effects played afterwards in array order.
 */
package com.dev.svganimation.pathanim;

public class AnimationConfig {

    public enum Type {
        Swirl,Pentagram,Doller
    }
    
    public int resourceId;
    
    /**
     * 所有路径动画的总时长
     */
    public long duration;
    
    /**
     * 运动类型，只能指定一个，但可能包含多个间的组合变化效果
     */
    public Type type;
    
    /**
     * Effect定义时的顺序，不影响执行，无交叉变换
     */
    public enum Effect{
        AlphaFade,RotateZ,RotateY,Breath
    }
    
    
    Effect[] effects;
    
}
