/*
 * Plays MainActivity's animations under Robolectric with Choreographer frames paused, so frames
 * run only as a test moves the main looper clock (Play.idle or idle), and each check sees an
 * animation part way. win sets up the nearly won game with the chosen animation setting and taps
 * the last Ace; top returns the newest child of the content view, where the victory view appears.
 * pin makes AnimUtils.random give fixed values, so the animation paths repeat. unpin puts a fresh
 * Random back after each test, because the field is static.
 */
package com.raldarel.spider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bumstudiocoltd.spidersolitaire.R;
import com.dev.svganimation.anim.AnimUtils;
import com.dev.svganimation.toolkit.RenderView;
import com.raldarel.spider.game.Game;
import com.raldarel.spider.game.GameSettings;
import com.raldarel.spider.model.Card;
import com.raldarel.spider.view.AutoFadeView;
import com.raldarel.spider.view.AutoScaleView;
import com.raldarel.spider.view.CardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.valmedex.core.SettingsStore;

import java.time.Duration;
import java.util.Random;

/**
 * The animations a player meets: the victory over the cards, the button bar sliding away and back,
 * the suit burst, card flips, the pulsing and blinking views of the dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimationsTest {

    /** Frames come as the clock goes, so that a test sees an animation on its way. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void unpin() {
        // The field is static; without this a pinned generator would reach later tests.
        AnimUtils.random = new Random();
    }

    /** Every draw of the animations' random numbers gives at most this value. */
    private static void pin(final int value) {
        AnimUtils.random = new Random() {
            @Override
            public int nextInt(int bound) {
                // Capping at bound - 1 keeps the result inside [0, bound) as nextInt requires:
                // pin(5) gives 2 for bound 3 and 5 for bound 10.
                return Math.min(value, bound - 1);
            }
        };
    }

    private static GameSettings settings() {
        return GameSettings.getInstance(SettingsStore.getPrefs(RuntimeEnvironment.getApplication()), false);
    }

    private static MainActivity win(boolean victoryAnim) {
        settings().setVictoryAnim(victoryAnim);
        // With tap-move on, Play.tap on a card moves it.
        settings().setTapMove(true);
        MainActivity activity = Play.start(Play.nearlyWon()).get();
        Play.tap(activity.getCardView(activity.getGame().getColumn(1).get(0)));
        return activity;
    }

    private static View top(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child is drawn over the others.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out; createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void idle(int millis) {
        // Moves the looper clock forward by that many milliseconds, running everything that falls
        // due, frames included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aWinPlaysACardAnimationOverTheBoardToItsEndThenTheSettlement() {
        pin(5);
        MainActivity activity = win(true);
        View victory = top(activity);
        assertTrue(victory instanceof RenderView);
        Card king = activity.getGame().getFoundation().get(0);
        // The foundation card stays hidden while the victory view draws it.
        assertEquals(View.INVISIBLE, activity.getCardView(king).getVisibility());
        Bitmap screen = draw(victory);
        // Compared with an all-transparent bitmap of the same size: the victory view draws
        // something.
        assertFalse(screen.sameAs(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        assertNull(activity.findViewById(R.id.dialogContainer));

        // Up to twenty idles for the animation to finish and remove itself.
        for (int i = 0; i < 20 && victory.getParent() != null; i++) Play.idle();
        assertNull(victory.getParent());
        assertNotNull(activity.findViewById(R.id.dialogContainer));
        assertEquals(View.VISIBLE, activity.getCardView(king).getVisibility());
    }

    @Test
    public void aTouchEndsTheCardsOnPathsAndTheSettlementFollows() {
        pin(0);
        MainActivity activity = win(true);
        View victory = top(activity);
        CardView king = activity.getCardView(activity.getGame().getFoundation().get(13));
        // The banner under the board grows while the cards fly: they all stay in the air.
        View board = activity.findViewById(R.id.board);
        // Two pixels off the board's bottom, as a growing banner would take.
        board.layout(board.getLeft(), board.getTop(), board.getRight(), board.getBottom() - 2);
        boolean moved = false;
        // Up to 100 steps of 10 ms, one second in all, stopping at the first card that has moved;
        // every card must stay visible throughout.
        for (int t = 0; t < 100 && !moved; t++) {
            idle(10);
            for (Card card : activity.getGame().getFoundation()) {
                CardView view = activity.getCardView(card);
                assertEquals(View.VISIBLE, view.getVisibility());
                moved |= view.getTranslationX() != 0 || view.getTranslationY() != 0 || view.getRotation() != 0;
            }
        }
        assertTrue(moved);
        assertNull(activity.findViewById(R.id.dialogContainer));

        // A press removes the victory view at once, shows the dialog and puts each card back
        // without translation or rotation.
        Play.press(victory);
        assertNull(victory.getParent());
        assertNotNull(activity.findViewById(R.id.dialogContainer));
        assertEquals(0, king.getTranslationX(), 0);
        assertEquals(0, king.getRotation(), 0);
    }

    @Test
    public void aCompletedRunBurstsItsSuitFromTheFoundation() {
        settings().setTapMove(true);
        Game game = Play.empty();
        // Ranks 13 down to 2 of suit 2 in column 0 and its Ace in column 1: tapping the Ace
        // completes the run, so the foundation holds 13 cards.
        for (int rank = 13; rank >= 2; rank--) game.getColumn(0).add(Play.card(rank, 2, true));
        game.getColumn(1).add(Play.card(1, 2, true));
        game.getColumn(2).add(Play.card(5, 0, true));
        MainActivity activity = Play.start(game).get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The burst view will be added at this index.
        int before = content.getChildCount();

        Play.tap(activity.getCardView(activity.getGame().getColumn(1).get(0)));
        assertEquals(13, activity.getGame().getFoundation().size());
        Bitmap field = draw(content.getChildAt(before));
        boolean heart = false;
        for (int x = 0; x < field.getWidth(); x++) {
            // Scans every pixel for that exact colour, which the test takes as the burst of suit
            // 2.
            for (int y = 0; y < field.getHeight(); y++) heart |= field.getPixel(x, y) == 0xffd01c1c;
        }
        assertTrue(heart);
    }

    /** The daily calendar's Play button pulses; the theme dialog's dots for a new picture blink. */
    @Test
    public void theDailyPlayButtonPulsesAndTheNewPictureDotsBlink() {
        MainActivity activity = Play.start(null).get();
        activity.findViewById(R.id.btnDaily).performClick();
        Play.idle();
        View pulse = find(activity.getWindow().getDecorView(), AutoScaleView.class);
        // Play.range watches SCALE_X for 3000 ms; the test reads entry 0 as the lowest value seen,
        // which must fall below 0.9.
        assertTrue(Play.range(pulse, View.SCALE_X, 3000)[0] < 0.9f);

        activity.findViewById(R.id.btnTheme).performClick();
        View dot = ShadowDialog.getLatestDialog().findViewById(R.id.ivCardbackRedPoint);
        assertTrue(dot instanceof AutoFadeView);
        float[] seen = Play.range(dot, View.ALPHA, 1000);
        // Within one second the dot's alpha must go below 0.2 and above 0.8.
        assertTrue(seen[0] < 0.2f && seen[1] > 0.8f);
    }

    /**
     * Depth-first search, a parent before its children; returns the first match, or null when none
     * is found.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
