// Stand-in for Google Play Games (com.google.android.gms.games.LeaderboardsClient). With nobody
// signed in, the leaderboards screen cannot be had.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    LeaderboardsClient() {
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forException(new IllegalStateException("Not signed in"));
    }
}
