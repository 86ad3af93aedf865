/*
 * Carries two lists of Boolean flags, undo and redo, through an Android Parcel. The undo list is
 * written first and the redo list second, and the Parcel constructor reads them back in that order
 * into fresh lists. Only the undo list has a setter and a getter.
 */
package com.raldarel.spider.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RtLog implements Parcelable {
    List<Boolean> undoFlags;
    List<Boolean> redoFlags;

    public static final Creator<RtLog> CREATOR = new Creator<RtLog>() {
        @Override
        public RtLog createFromParcel(Parcel in) {
            return new RtLog(in);
        }

        @Override
        public RtLog[] newArray(int size) {
            return new RtLog[size];
        }
    };

    public void setUndoFlags(List<Boolean> flags) {
        undoFlags = flags;
    }

    public List<Boolean> getUndoFlags() {
        return undoFlags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(undoFlags);
        dest.writeList(redoFlags);
    }

    /**
     * Leaves both lists null; setUndoFlags fills only undoFlags, so redoFlags stays null on this
     * path.
     */
    public RtLog() {

    }

    protected RtLog(Parcel in) {
        undoFlags = new ArrayList<>();
        // The lists must be read in the same order they were written, undo before redo.
        in.readList(undoFlags, Boolean.class.getClassLoader());
        redoFlags = new ArrayList<>();
        in.readList(redoFlags, Boolean.class.getClassLoader());
    }
}
