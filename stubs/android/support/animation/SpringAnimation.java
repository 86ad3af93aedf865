/*
 * Stand-in for the support library's dynamic animation (support-dynamic-animation, not served by
 * any registry): springs a view property from its current value to the spring's final position,
 * frame by frame, until it comes to rest.
 */
package android.support.animation;

import android.animation.TimeAnimator;
import android.view.View;

public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {
    private static final float STEP_SECONDS = 0.001f;
    private static final float REST_DISTANCE = 0.002f;

    private final View view;
    private final ViewProperty property;
    private SpringForce spring;
    private float velocity;
    private TimeAnimator frames;

    public SpringAnimation(View view, ViewProperty property) {
        this.view = view;
        this.property = property;
    }

    public SpringAnimation setSpring(SpringForce spring) {
        this.spring = spring;
        return this;
    }

    /**
     * Starts from the property's value at each frame, so a value set while it runs is sprung
     * back too.
     */
    @Override
    public void start() {
        // Unlike the library, this start() checks neither the thread nor a set spring; there both
        // throw at once.
        if (frames != null) {
            return;
        }
        velocity = 0;
        frames = new TimeAnimator();
        frames.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                float value = property.getValue(view);
                for (long i = 0; i < deltaTime; i++) {
                    velocity += spring.acceleration(value, velocity) * STEP_SECONDS;
                    value += velocity * STEP_SECONDS;
                }
                if (Math.abs(value - spring.finalPosition) < REST_DISTANCE && Math.abs(velocity) < REST_DISTANCE * 10) {
                    property.setValue(view, spring.finalPosition);
                    frames.end();
                    frames = null;
                } else {
                    property.setValue(view, value);
                }
            }
        });
        frames.start();
    }
}
