/*
 * Stand-in for the support library's dynamic animation (support-dynamic-animation, not served by
 * any registry): a spring with unit mass pulling towards its final position.
 */
package android.support.animation;

public final class SpringForce {
    float finalPosition;
    float stiffness = 1500f;
    float dampingRatio = 0.5f;

    public SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    public SpringForce setStiffness(float stiffness) {
        // Unchecked; the library throws unless stiffness exceeds zero.
        this.stiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }

    /**
     * Acceleration at the given value and velocity: -k (x - final) - 2 zeta sqrt(k) v.
     */
    float acceleration(float value, float velocity) {
        return -stiffness * (value - finalPosition) - 2f * dampingRatio * (float) Math.sqrt(stiffness) * velocity;
    }
}
