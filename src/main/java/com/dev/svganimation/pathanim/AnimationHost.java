/*
 * Base class holding the renderer, the effect factory, and the list of AnimatedPath objects that a
 * subclass fills; clearPaths empties that list, which the renderer may be drawing from by
 * reference.
 */
package com.dev.svganimation.pathanim;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有渲染器、动画工厂和所有待渲染的路径
 */

public class AnimationHost {
    
    Renderer renderer;
    AnimationFactory factory;
    
    List<AnimatedPath> paths = new ArrayList<AnimatedPath>();
    
    public void setFactory(AnimationFactory factory) {
        this.factory = factory;
    }
    
    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }
    
    public void clearPaths() {
        paths.clear();
    }
    
    
}
