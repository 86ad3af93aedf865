// Stand-in for Google Play Games (com.google.android.gms.games.Games): the client getters used with
// a signed-in account, and the GoogleApiClient-era API fields. Play services are absent here: no
// account is ever signed in and no client ever connects, so nothing is ever sent.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();
    /**
     * These ignore the client, whereas the real calls throw on a client that is not connected.
     */
    public static final Leaderboards Leaderboards = (client, leaderboardId, score) -> { };
    public static final Achievements Achievements = (client, id, numSteps) -> { };

    private Games() {
    }

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }
}
