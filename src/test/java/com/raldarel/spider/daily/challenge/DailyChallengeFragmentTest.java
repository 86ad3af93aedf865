package com.raldarel.spider.daily.challenge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.bumstudiocoltd.spidersolitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.threeten.bp.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class DailyChallengeFragmentTest {
    public static class Host extends FragmentActivity implements DailyChallengeFragment.OnDateSelectedListener {
        @Override
        public void onDateSelected(LocalDate date) {
        }
    }

    @Test
    public void rankingsAndAchievementsWithoutSignInStartTheSignIn() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        DailyChallengeFragment fragment = new DailyChallengeFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("challenging-date", LocalDate.now());
        fragment.setArguments(arguments);
        fragment.showDialog(host);
        shadowOf(Looper.getMainLooper()).idle();

        for (int button : new int[] {R.id.ivDailyRank, R.id.ivDailyAchievement}) {
            fragment.getView().findViewById(button).performClick();
            ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
            assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.intent.getAction());
            // The fragment's request code 2 (sign-in) in the low bits of the activity's.
            assertEquals(2, started.requestCode & 0xffff);
        }
    }
}
