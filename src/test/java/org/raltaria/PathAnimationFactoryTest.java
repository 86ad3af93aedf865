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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PathAnimationFactoryTest {
    /**
     * A listener for the tests that do not count ends.
     */
    private static final Animator.AnimatorListener NONE = new AnimatorListenerAdapter() {};

    /**
     * Over many draws every class in the factory's list builds an animation of the eight rows of
     * thirteen cards that moves them and ends with the caller's listener.
     */
    @Test
    public void everyListedAnimationBuildsAndEndsWithTheListener() {
        List<List<View>> rows = rows(8);
        final int[] ends = {0};
        Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ends[0]++;
            }
        };
        // The factory draws at random, so 120 runs make it likely that each listed class is drawn.
        for (int i = 0; i < 120; i++) {
            for (List<View> row : rows) {
                for (View card : row) {
                    // Reset on each run, so a card left moved by the last run does not pass for
                    // moved.
                    card.setTranslationX(0);
                    card.setTranslationY(0);
                    card.setRotation(0);
                    card.setScaleX(1);
                }
            }
            // 30 and 42 are the card size from rows(), and 480 and 800 the parent's width and
            // height. The centre checks below rely on these numbers.
            AnimationSetGroup group = PathAnimationFactory.createRandomAnimation(rows, 30, 42, 480, 800, listener);
            group.start();
            idle(800);
            boolean moved = false;
            for (List<View> row : rows) {
                for (View card : row) {
                    moved |= card.getTranslationX() != 0 || card.getTranslationY() != 0 || card.getRotation() != 0 || card.getScaleX() != 1;
                }
            }
            assertTrue("run " + i, moved);
            // finish() must bring the listener's end exactly once per run, so after run i the
            // count is i + 1.
            group.finish();
            assertEquals(i + 1, ends[0]);
        }
    }

    /**
     * The paths that space the cards in 52ths of their length carry the last four rows on the
     * first four, wherever the motion has got to.
     */
    @Test
    public void everyPathCarriesTheLastFourRowsOnTheFirstFour() {
        BasePathAnimation[] animations = {new DiamondAnimation(), new DiamondPathAnimation(), new HeartAnimation(),
                new LoopPathAnimator(), new CircleAnimation(), new QuadPathAnimator(), new StarPathAnimation(),
                new PolygonAnimation()};
        for (BasePathAnimation animation : animations) {
            List<List<View>> rows = rows(8);
            animation.createAnimation(rows, 30, 42, 480, 800, NONE).start();
            idle(700);
            for (int r = 0; r < 4; r++) {
                for (int c = 0; c < 13; c++) {
                    // Row r and row r + 4, same column. Four rows of 13 fill the 52 places, so the
                    // last four rows repeat them, within 1 px.
                    float[] first = at(rows.get(r).get(c)), second = at(rows.get(r + 4).get(c));
                    String where = animation.getClass().getSimpleName() + " " + r + "," + c;
                    assertEquals(where, first[0], second[0], 1);
                    assertEquals(where, first[1], second[1], 1);
                }
            }
        }
    }

    /** The diamond's corners touch the middle of each side of the parent. */
    @Test
    public void theDiamondPathRunsThroughTheMiddleOfEachSide() {
        List<List<View>> rows = rows(4);
        new DiamondPathAnimation().createAnimation(rows, 30, 42, 480, 800, NONE).start();
        idle(700);
        for (List<View> row : rows) {
            for (View card : row) {
                float[] p = at(card);
                // On a diamond with corners at the mid-sides, |x - 225| / 225 + |y - 379| / 379 =
                // 1. Here 225 = (480 - 30) / 2 and 379 = (800 - 42) / 2 put the card's top left at
                // the centre.
                assertEquals(1, Math.abs(p[0] - 225) / 225 + Math.abs(p[1] - 379) / 379, 0.01);
            }
        }
    }

    /** Part way round the triangle, neither the first ring nor the sixth piles up on one spot. */
    @Test
    public void ringWaveSpreadsItsFirstAndLastRingsOverTheTriangle() {
        List<List<View>> rows = rows(8);
        List<View> cards = new ArrayList<>();
        for (List<View> row : rows) cards.addAll(row);
        new RingWaveAnimator().createAnimation(rows, 30, 42, 480, 800, NONE).start();
        idle(1200);
        // 0..11 fill the first ring, 91..102 the sixth; the last card of a row also runs apart.
        for (int first : new int[]{0, 91}) {
            Set<String> spots = new HashSet<>();
            for (int i = first; i < first + 12; i++) {
                float[] p = at(cards.get(i));
                spots.add(Math.round(p[0]) + "," + Math.round(p[1]));
            }
            // Twelve distinct rounded spots means no two cards of the ring share one.
            assertEquals("from " + first, 12, spots.size());
        }
    }

    /** Each row pops out near the parent's centre before it spins. */
    @Test
    public void scatterRotatePopsTheRowsOutNearTheCentre() {
        List<List<View>> rows = rows(4);
        new ScatterRotateAnimator().createAnimation(rows, 30, 42, 480, 800, NONE).start();
        idle(1000);
        for (View card : rows.get(0)) {
            // x + 15 is the card's centre (half of 30). It must lie within 120 px of 240, the
            // parent's centre.
            assertEquals(240, at(card)[0] + 15, 120);
        }
    }

    /** Each card of the wave returns from the point its swings end on, without a jump. */
    @Test
    public void waveBringsTheCardsBackWithoutAJump() {
        List<List<View>> rows = rows(8);
        new WaveAnimation().createAnimation(rows, 30, 42, 480, 800, NONE).start();
        View card = rows.get(0).get(8);
        float[] last = at(card);
        // 500 steps of 10 ms cover 5 s. No step may move the card 60 px or more.
        for (int t = 0; t < 500; t++) {
            idle(10);
            float[] now = at(card);
            assertTrue("at " + t * 10 + " ms", Math.hypot(now[0] - last[0], now[1] - last[1]) < 60);
            last = now;
        }
    }

    private static List<List<View>> rows(int count) {
        // While the Choreographer is paused, frames run only when idle() moves the clock, so each
        // test chooses how far its animation gets.
        ShadowChoreographer.setPaused(true);
        List<List<View>> rows = new ArrayList<>();
        for (int r = 0; r < count; r++) {
            List<View> row = new ArrayList<>();
            for (int c = 0; c < 13; c++) {
                View card = new View(RuntimeEnvironment.getApplication());
                // Card c of row r sits at x = 34c, y = 50r and is 30 by 42. The last card of row 7
                // spans 408..438 across and 350..392 down.
                card.layout(c * 34, r * 50, c * 34 + 30, r * 50 + 42);
                row.add(card);
            }
            rows.add(row);
        }
        return rows;
    }

    /** Where the card is drawn: its place plus its translation. */
    private static float[] at(View card) {
        return new float[]{card.getLeft() + card.getTranslationX(), card.getTop() + card.getTranslationY()};
    }

    /** Frames come as the clock goes, ten milliseconds at a time. */
    private static void idle(int millis) {
        // Ten-millisecond steps give each frame a small delta instead of one jump to the end.
        for (int t = 0; t < millis; t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
