package com.b.a.a;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData for events: when oneShot, each value set is delivered once, and an observer that
 * comes later does not get a value already delivered.
 */
public class EventLiveData<T> extends MutableLiveData<T> {
    /**
     * When false, every value set is delivered to every observer as plain LiveData would deliver
     * it.
     */
    private final boolean oneShot;
    private final AtomicBoolean pending = new AtomicBoolean(false);

    public EventLiveData(boolean oneShot) {
        this.oneShot = oneShot;
    }

    @Override
    public void observe(LifecycleOwner owner, final Observer<T> observer) {
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T value) {
                // One pending flag is shared by all wrapped observers, so in oneShot mode only the
                // first to clear it gets each value; an observer added later finds it already
                // cleared.
                if (!oneShot || pending.compareAndSet(true, false)) {
                    observer.onChanged(value);
                }
            }
        });
    }

    @Override
    public void setValue(T value) {
        // Set before super.setValue, which dispatches to active observers at once; set after it,
        // they would find the flag false and drop the value.
        pending.set(true);
        super.setValue(value);
    }
}
