package com.raldarel.spider.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.raldarel.spider.activity.MainActivity;
import com.raldarel.spider.game.GameSettings;
import com.raldarel.spider.util.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PicChooserTest {
    @Test
    public void aPickedCardBackIsSavedAndBroadcastAndThePlayersPictureUnlocks() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Theme.initMetrics(activity);
        GameSettings settings = GameSettings.getInstance(
                activity.getSharedPreferences("user_setting", Context.MODE_PRIVATE), true);
        final List<String> events = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getAction() + " " + intent.getIntExtra("selectidx", -1));
            }
        }, new IntentFilter("cardbackpic"));
        FrameLayout grid = new FrameLayout(activity);
        PicChooser chooser = new PicChooser(activity, grid, PicView.PicType.PIC_CARDBACK, settings,
                new PicChooser.ChooserListener() {
                    @Override
                    public void onSelected(PicView.PicType type) {
                        events.add("custom slot " + type);
                    }

                    @Override
                    public void onBackgroundSelected(PicView.PicType type, String name) {
                        events.add(type + " " + name);
                    }
                });
        chooser.populate();
        assertEquals(5, grid.getChildCount());
        activity.addContentView(grid, new FrameLayout.LayoutParams(600, 900));
        chooser.layoutOnPreDraw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(grid.getChildAt(0).getLeft() >= 0 && grid.getChildAt(3).getLeft() > grid.getChildAt(0).getLeft());

        tap(grid.getChildAt(1));
        assertEquals("cardback_bluegrid", settings.getCardBack());
        tap(grid.getChildAt(3));
        assertEquals("cardback_bluegrid", settings.getCardBack());
        assertEquals(List.of("cardbackpic 1", "custom slot PIC_CARDBACK", "cardbackpic 3"), events);

        events.clear();
        try (OutputStream out = activity.openFileOutput(chooser.lastPicName(), Context.MODE_PRIVATE)) {
            Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chooser.unlockCustom();
        assertEquals("userdefined_cardback", settings.getCardBack());
        assertTrue(settings.isUserDefinedBackcard());
        assertEquals(List.of("PIC_CARDBACK userdefined_cardback"), events);
    }

    private static void tap(android.view.View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
