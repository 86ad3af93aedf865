/*
 * Three-state machine for the game timer: a fresh game waits for the first touch, then alternates
 * between running and paused until a new game resets it. next maps an event to the following state
 * and keeps the current state for any event it does not handle. isTiming is true only in RESUME.
 * Each state carries a fixed index used for persistence and lookup.
 */
package com.raldarel.spider.activity.timer;

import android.support.v4.util.ArrayMap;

import java.util.Map;

enum TimerState {
    GAME_INIT(0) {
        @Override TimerState next(TimerStore.TimerEvent event) {
            // NEW_GAME, RESUME and PAUSE leave a fresh game unchanged, so timing only starts on a
            // touch.
            if (event.equals(TimerStore.TimerEvent.USER_TOUCH)) {
                return RESUME;
            } else {
                return this;
            }
        }

        @Override boolean isTiming() {
            return false;
        }
    },
    RESUME(1) {
        @Override TimerState next(TimerStore.TimerEvent event) {
            if (event.equals(TimerStore.TimerEvent.PAUSE)) {
                return PAUSE;
            } else if (event.equals(TimerStore.TimerEvent.NEW_GAME)) {
                return GAME_INIT;
            } else {
                return this;
            }
        }

        @Override boolean isTiming() {
            return true;
        }
    },
    PAUSE(2) {
        @Override TimerState next(TimerStore.TimerEvent event) {
            if (event.equals(TimerStore.TimerEvent.RESUME)) {
                return RESUME;
            } else if (event.equals(TimerStore.TimerEvent.NEW_GAME)) {
                return GAME_INIT;
            } else {
                return this;
            }
        }

        @Override boolean isTiming() {
            return false;
        }
    };

    private static final Map<Integer, TimerState> stateByIndex = new ArrayMap<>();

    static {
        for (TimerState state : values()) {
            stateByIndex.put(state.getIndex(), state);
        }
    }

    /**
     * TimerStore saves these indices, so changing them breaks saved values; an unknown index
     * throws.
     */
    public static TimerState fromIndex(int index) {
        TimerState state = stateByIndex.get(index);
        if (state == null) {
            throw new RuntimeException("invalid index");
        }
        return state;
    }

    private final int index;

    TimerState(int index) {this.index = index;}

    public int getIndex() {return index;}

    abstract TimerState next(TimerStore.TimerEvent event);

    abstract boolean isTiming();
}
