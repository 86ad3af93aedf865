// Stand-in for Google Play Games (com.google.android.gms.games.AchievementsClient). With nobody
// signed in, the achievements screen cannot be had.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
    AchievementsClient() {
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forException(new IllegalStateException("Not signed in"));
    }
}
