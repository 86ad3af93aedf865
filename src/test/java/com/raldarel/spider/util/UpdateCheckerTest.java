package com.raldarel.spider.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bumstudiocoltd.spidersolitaire.R;
import com.utility.config.ConfigCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private AlertDialog prompt(String udtype) {
        ConfigCenter cc = new ConfigCenter(activity, "{\"udtype\":\"" + udtype + "\",\"n\":\"org.example.game\"}", "127.0.0.1:1");
        new UpdateChecker(cc, activity).checkForUpdate(new Handler(Looper.getMainLooper()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.update_available),
                ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        return dialog;
    }

    @Test
    public void normalPromptClosesOnCancel() {
        AlertDialog dialog = prompt("1");
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedPromptOnlyLeadsToTheStore() {
        AlertDialog dialog = prompt("3");
        assertEquals(View.GONE, dialog.findViewById(R.id.tvCancel).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tvOk).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=org.example.game",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }
}
