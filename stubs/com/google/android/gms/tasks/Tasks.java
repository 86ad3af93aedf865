// Stand-in for Google Play services tasks (com.google.android.gms.tasks.Tasks): makes ended tasks.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<>(null, e);
    }
}
