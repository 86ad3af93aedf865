package org.raltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PathAnimationFactoryTest {

    /**
     * Over many draws every class in the factory's list builds an animation of the eight rows of
     * thirteen cards that moves them and ends with the caller's listener.
     */
    @Test
    public void everyListedAnimationBuildsAndEndsWithTheListener() {
        ShadowChoreographer.setPaused(true);
        List<List<View>> rows = new ArrayList<>();
        for (int r = 0; r < 8; r++) {
            List<View> row = new ArrayList<>();
            for (int c = 0; c < 13; c++) {
                View card = new View(RuntimeEnvironment.getApplication());
                card.layout(c * 34, r * 50, c * 34 + 30, r * 50 + 42);
                row.add(card);
            }
            rows.add(row);
        }
        final int[] ends = {0};
        Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ends[0]++;
            }
        };
        for (int i = 0; i < 120; i++) {
            for (List<View> row : rows) {
                for (View card : row) {
                    card.setTranslationX(0);
                    card.setTranslationY(0);
                    card.setRotation(0);
                    card.setScaleX(1);
                }
            }
            AnimationSetGroup group = PathAnimationFactory.createRandomAnimation(rows, 30, 42, 480, 800, listener);
            group.start();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            boolean moved = false;
            for (List<View> row : rows) {
                for (View card : row) {
                    moved |= card.getTranslationX() != 0 || card.getTranslationY() != 0 || card.getRotation() != 0 || card.getScaleX() != 1;
                }
            }
            assertTrue("run " + i, moved);
            group.finish();
            assertEquals(i + 1, ends[0]);
        }
    }
}
