package com.raldarel.spider.cardanimation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumstudiocoltd.spidersolitaire.R;
import com.dev.svganimation.anim.AnimUtils;
import com.dev.svganimation.toolkit.RenderView;
import com.raldarel.spider.model.Card;
import com.raldarel.spider.view.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.valmedex.core.AppContext;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardAnimationManagerTest {

    /** Every one of the 15 picks plays the 104 cards through to its end, drawing as it goes. */
    @Test
    public void everyPickRunsToItsEndOnTheCards() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.setContext(activity);
        CardView.set_w(30);
        CardView.set_h(42);
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout board = new FrameLayout(activity);
        content.addView(board);
        List<CardView> cards = new ArrayList<>();
        for (int i = 0; i < 104; i++) {
            CardView card = new CardView(new Card(i % 13 + 1, i / 13 % 4, i), i % 10 * 32, i / 10 * 20, 30, 42, activity);
            board.addView(card);
            cards.add(card);
        }
        RenderView renderView = new RenderView(activity);
        content.addView(renderView, new FrameLayout.LayoutParams(-1, -1));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowChoreographer.setPaused(true);
        CardAnimationManager manager = CardAnimationManager.INSTANCE;
        manager.initialize(activity, renderView, R.raw.animations);
        Bitmap screen = Bitmap.createBitmap(renderView.getWidth(), renderView.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap blank = Bitmap.createBitmap(renderView.getWidth(), renderView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);

        for (int pick = 0; pick < 15; pick++) {
            final int chosen = pick;
            AnimUtils.random = new Random() {
                @Override
                public int nextInt(int bound) {
                    return chosen;
                }
            };
            AnimatorSet set = manager.playRandomAnimation(cards);
            final boolean[] ended = {false};
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ended[0] = true;
                }
            });
            set.start();
            boolean drawn = false;
            for (int t = 0; t < 80 && !ended[0]; t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                screen.eraseColor(Color.TRANSPARENT);
                renderView.draw(canvas);
                drawn |= !screen.sameAs(blank);
            }
            assertTrue("pick " + pick + " ended", ended[0]);
            assertTrue("pick " + pick + " drew the cards", drawn);
            manager.stopAnimations();
        }
        AnimUtils.random = new Random();
    }
}
