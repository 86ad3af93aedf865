// Stand-in for Google Play Games (com.google.android.gms.games.achievement.Achievements).
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Achievements {
    void increment(GoogleApiClient client, String id, int numSteps);
}
