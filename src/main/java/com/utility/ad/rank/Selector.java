/*
 * Picks between two lazily built values by mode: mode 2 calls only the second supplier, and mode 1
 * or any other value calls only the first.
 */
package com.utility.ad.rank;

public class Selector {

    private int mode;

    public Selector(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }


    public<T> T choose(Supplier<T> first, Supplier<T> second) {

        switch (getMode()) {
            case 1:
                return first.get();
            case 2:
                return second.get();
            default:
                return first.get();
        }
    }


    public interface Supplier<T> {
        public T get();
    }

}
