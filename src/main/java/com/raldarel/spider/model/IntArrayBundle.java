/*
 * Lets a list of int arrays pass through an Android Parcel. writeToParcel stores the list with
 * writeList, and the Parcel constructor reads it back into a new ArrayList in the same order.
 */
package com.raldarel.spider.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class IntArrayBundle implements Parcelable {
    ArrayList<int[]> arrays;

    public static final Creator<IntArrayBundle> CREATOR = new Creator<IntArrayBundle>() {
        @Override
        public IntArrayBundle createFromParcel(Parcel in) {
            return new IntArrayBundle(in);
        }

        @Override
        public IntArrayBundle[] newArray(int size) {
            return new IntArrayBundle[size];
        }
    };

    public ArrayList<int[]> getArrays() {
        return arrays;
    }


    public void setArrays(ArrayList<int[]> arrays) {
        this.arrays = arrays;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(arrays);
    }

    /**
     * Leaves arrays null until setArrays is called.
     */
    public IntArrayBundle() {

    }

    protected IntArrayBundle(Parcel in) {
        arrays = new ArrayList<>();
        // The constructor always creates a fresh list before readList fills it, so the object
        // never shares its list with the Parcel.
        in.readList(arrays, int[].class.getClassLoader());
    }

}
