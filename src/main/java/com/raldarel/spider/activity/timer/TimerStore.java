/*
 * Keeps the timer state machine's current state in shared preferences so it survives restarts. The
 * constructor restores it, defaulting to GAME_INIT, and each event advances the state and writes
 * it back.
 */
package com.raldarel.spider.activity.timer;

import android.content.Context;
import android.content.SharedPreferences;

public class TimerStore {
    private final SharedPreferences prefs;
    private TimerState state;

    public TimerStore(Context context) {
        prefs = context.getSharedPreferences("timer-state", Context.MODE_PRIVATE);
        // A stored index that TimerState does not know makes the constructor throw.
        state = TimerState.fromIndex(prefs.getInt("state", TimerState.GAME_INIT.getIndex()));
    }

    public boolean isRunning() {
        return state.isTiming();
    }

    public void onEvent(TimerEvent event) {
        state = state.next(event);
        prefs.edit().putInt("state", state.getIndex()).apply();
    }

    public enum TimerEvent {
        NEW_GAME,
        USER_TOUCH,
        RESUME,
        PAUSE,
    }
}
