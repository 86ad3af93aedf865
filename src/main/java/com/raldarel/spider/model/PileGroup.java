/*
 * Groups three Pile objects and moves them through an Android Parcel as nested Parcelables, always
 * in the order first, second, third. The getters return the stored Pile objects themselves, so
 * changes made through them affect the group. clear works on those same objects in place.
 */
package com.raldarel.spider.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PileGroup implements Parcelable {
    private Pile firstPile;
    private Pile secondPile;
    private Pile thirdPile;

    /**
     * Creates three new piles so that clear and the getters never meet a null field on a
     * default-built group.
     */
    public PileGroup() {
        this.firstPile = new Pile();
        this.secondPile = new Pile();
        this.thirdPile = new Pile();
    }

    public static final Creator<PileGroup> CREATOR = new Creator<PileGroup>() {
        @Override
        public PileGroup createFromParcel(Parcel in) {
            return new PileGroup(in);
        }

        @Override
        public PileGroup[] newArray(int size) {
            return new PileGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public PileGroup(Parcel in) {
        // The reads must follow the write order in writeToParcel; Pile's class loader is passed so
        // that its CREATOR can be found.
        this.firstPile = in.readParcelable(Pile.class.getClassLoader());
        this.secondPile = in.readParcelable(Pile.class.getClassLoader());
        this.thirdPile = in.readParcelable(Pile.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.firstPile, flags);
        dest.writeParcelable(this.secondPile, flags);
        dest.writeParcelable(this.thirdPile, flags);
    }

    /**
     * Calls clear on each pile in turn and keeps the same Pile objects, so references already
     * returned by the getters stay current.
     */
    public void clear() {
        this.firstPile.clear();
        this.secondPile.clear();
        this.thirdPile.clear();
    }

    public Pile getFirstPile() {
        return this.firstPile;
    }

    public Pile getSecondPile() {
        return this.secondPile;
    }

    public Pile getThirdPile() {
        return this.thirdPile;
    }

}
