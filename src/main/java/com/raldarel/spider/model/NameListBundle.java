/*
 * Holds three lists, names, aliases and integer counts, and moves them through an Android Parcel.
 * writeToParcel writes names, counts and aliases in that order. The Parcel constructor reads them
 * back in the same sequence because the parcel carries no field labels. The setters replace a list
 * outright rather than copying its contents.
 */
package com.raldarel.spider.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NameListBundle implements Parcelable {
    public static final Creator<NameListBundle> CREATOR = new Creator<NameListBundle>() {
        @Override
        public NameListBundle createFromParcel(Parcel in) {
            return new NameListBundle(in);
        }

        @Override
        public NameListBundle[] newArray(int size) {
            return new NameListBundle[size];
        }
    };

    List<String> names;
    List<String> aliases;
    List<Integer> counts;

    /**
     * All three lists start empty rather than null, so a freshly built bundle can be written
     * before any setter runs.
     */
    public NameListBundle() {
        names = new ArrayList<>();
        counts = new ArrayList<>();
        aliases = new ArrayList<>();
    }

    public List<String> getAliases() {
        return aliases;
    }

    public void setAliases(List<String> aliases) {
        this.aliases = aliases;
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    /**
     * counts can only be replaced from outside; it is read back only by the Parcel constructor.
     */
    public void setCounts(List<Integer> counts) {
        this.counts = counts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(names);
        dest.writeList(counts);
        dest.writeStringList(aliases);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    protected NameListBundle(Parcel in) {
        // Names and aliases come back as new string lists; counts is read into a fresh ArrayList,
        // with the Integer class loader passed for its elements.
        names = in.createStringArrayList();
        counts = new ArrayList<>();
        in.readList(counts, Integer.class.getClassLoader());
        aliases = in.createStringArrayList();
    }
}
