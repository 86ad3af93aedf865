// Stand-in for Google Play Games (com.google.android.gms.games.leaderboard.Leaderboards).
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Leaderboards {
    void submitScore(GoogleApiClient client, String leaderboardId, long score);
}
