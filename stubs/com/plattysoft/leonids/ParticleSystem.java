/*
 * Stand-in for Leonids' ParticleSystem (com.plattysoft:leonids, not served by any registry), as
 * the suit burst calls it: emits copies of a drawable from one edge of a view into a layer over
 * the activity's content, each turned to a random start angle, and moves and fades them until
 * their time to live is over.
 */
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One linear ValueAnimator drives everything, running emittingTime plus timeToLive ms. On each
 * frame it drops particles whose age has reached timeToLive. It emits enough new ones to catch up
 * with particlesPerSecond while emitting and below maxParticles. It then places each particle at
 * its start point plus speed times age and sets its alpha. A transparent full-size view added to
 * the content draws them all with the one shared drawable. That view and the particle list are
 * both cleared when the clock ends.
 */
public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private final List<Particle> particles = new ArrayList<>();
    private float speedMin, speedMax;
    private int angleMin, angleMax;
    private int rotationMin, rotationMax;
    private long fadeOut;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = activity.getResources().getDrawable(drawableRedId).mutate();
        this.timeToLive = timeToLive;
    }

    /**
     * Speeds in dp per millisecond; angles in degrees, 0 pointing right and 90 down. A maximum
     * below the minimum goes round through 360.
     */
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = minAngle;
        this.angleMax = maxAngle < minAngle ? maxAngle + 360 : maxAngle;
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        this.rotationMin = minAngle;
        this.rotationMax = maxAngle;
        return this;
    }

    /**
     * Particles fade to nothing over the last milliseconds of their life.
     */
    public ParticleSystem setFadeOut(long millisecondsBeforeEnd) {
        this.fadeOut = millisecondsBeforeEnd;
        return this;
    }

    /**
     * Emits particlesPerSecond from the gravity edge of the emitter (TOP, BOTTOM, LEFT, RIGHT) for
     * emittingTime ms, never more than maxParticles alive at once.
     */
    public void emitWithGravity(View emitter, int gravity, int particlesPerSecond, int emittingTime) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        int[] from = new int[2];
        int[] origin = new int[2];
        emitter.getLocationInWindow(from);
        content.getLocationInWindow(origin);
        final float left = from[0] - origin[0];
        final float top = from[1] - origin[1];
        final float width = emitter.getWidth();
        final float height = emitter.getHeight();
        final int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        final int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        final float density = activity.getResources().getDisplayMetrics().density;
        final float interval = 1000f / particlesPerSecond;

        final View field = new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                for (Particle p : particles) {
                    canvas.save();
                    canvas.translate(p.x, p.y);
                    canvas.rotate(p.rotation);
                    drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
                    drawable.setAlpha(p.alpha);
                    drawable.draw(canvas);
                    canvas.restore();
                }
            }
        };
        content.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ValueAnimator clock = ValueAnimator.ofFloat(0, 1).setDuration(emittingTime + timeToLive);
        clock.setInterpolator(new LinearInterpolator());
        clock.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int emitted;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = animation.getCurrentPlayTime();
                for (int i = particles.size() - 1; i >= 0; i--) {
                    if (now - particles.get(i).born >= timeToLive) {
                        particles.remove(i);
                    }
                }
                while (now < emittingTime && emitted * interval <= now && particles.size() < maxParticles) {
                    Particle p = new Particle();
                    p.born = now;
                    p.startX = horizontal == Gravity.LEFT ? left : horizontal == Gravity.RIGHT ? left + width : left + random.nextFloat() * width;
                    p.startY = vertical == Gravity.TOP ? top : vertical == Gravity.BOTTOM ? top + height : top + random.nextFloat() * height;
                    double angle = Math.toRadians(angleMin + random.nextFloat() * (angleMax - angleMin));
                    float speed = (speedMin + random.nextFloat() * (speedMax - speedMin)) * density;
                    p.speedX = (float) (speed * Math.cos(angle));
                    p.speedY = (float) (speed * Math.sin(angle));
                    p.rotation = rotationMin + random.nextInt(rotationMax - rotationMin + 1);
                    particles.add(p);
                    emitted++;
                }
                for (Particle p : particles) {
                    long age = now - p.born;
                    p.x = p.startX + p.speedX * age;
                    p.y = p.startY + p.speedY * age;
                    long remaining = timeToLive - age;
                    // With timeToLive 1000, fadeOut 300 and age 850, remaining is 150, so alpha is
                    // 255*150/300 = 127.
                    p.alpha = remaining < fadeOut ? (int) (255 * remaining / fadeOut) : 255;
                }
                field.invalidate();
            }
        });
        clock.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                particles.clear();
                content.removeView(field);
            }
        });
        clock.start();
    }

    private static class Particle {
        long born;
        float startX, startY, speedX, speedY;
        float x, y, rotation;
        int alpha = 255;
    }
}
