/*
 * Describes a single game action: its type, its source and target positions with their indexes, a
 * card count, an optional extra index and a face-up flag. The object is packed into a Parcel and
 * rebuilt from one. Each enum is stored as its ordinal, with -1 standing for null, followed by
 * five ints and one byte. The Parcel constructor reads them back in exactly that order.
 */
package com.raldarel.spider.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MoveAction implements Parcelable {
    private ActionType actionType;
    private Position from;
    private Position to;
    private int fromIndex;
    private int toIndex;
    private int count;
    /**
     * Stays -1 when the six-argument constructor is used, so -1 means no extra index was given.
     */
    private int extraIndex = -1;
    private boolean turnFaceUp;

    protected MoveAction(Parcel in) {
        int tmpActionType = in.readInt();
        // Any value other than -1 indexes values(), so reordering enum constants changes what
        // ordinals written earlier mean.
        this.actionType = tmpActionType == -1 ? null : MoveAction.ActionType.values()[tmpActionType];
        int tmpFrom = in.readInt();
        this.from = tmpFrom == -1 ? null : MoveAction.Position.values()[tmpFrom];
        int tmpTo = in.readInt();
        this.to = tmpTo == -1 ? null : MoveAction.Position.values()[tmpTo];
        this.fromIndex = in.readInt();
        this.toIndex = in.readInt();
        this.count = in.readInt();
        this.extraIndex = in.readInt();
        // Any nonzero byte reads as true, which is looser than Card's check for exactly 1.
        this.turnFaceUp = in.readByte() != 0;
    }

    /**
     * This shorter form leaves extraIndex at -1 and turnFaceUp false.
     */
    public MoveAction(MoveAction.ActionType actionType, MoveAction.Position from, MoveAction.Position to, int fromIdx, int toIdx, int count) {
        this.actionType = actionType;
        this.from = from;
        this.to = to;
        this.fromIndex = fromIdx;
        this.toIndex = toIdx;
        this.count = count;
    }

    public MoveAction(MoveAction.ActionType actionType, MoveAction.Position from, MoveAction.Position to, int fromIdx, int toIdx, int count, int extraIndex, boolean turnFaceUp) {
        this.actionType = actionType;
        this.from = from;
        this.to = to;
        this.fromIndex = fromIdx;
        this.toIndex = toIdx;
        this.count = count;
        this.extraIndex = extraIndex;
        this.turnFaceUp = turnFaceUp;
    }

    public int getExtraIndex() {
        return this.extraIndex;
    }

    public boolean isTurnFaceUp() {
        return this.turnFaceUp;
    }

    public MoveAction.ActionType getActionType() {
        return this.actionType;
    }

    public MoveAction.Position getFrom() {
        return this.from;
    }

    public MoveAction.Position getTo() {
        return this.to;
    }

    public int getFromIndex() {
        return this.fromIndex;
    }

    public int getToIndex() {
        return this.toIndex;
    }

    public int getCount() {
        return this.count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null is written as -1 because real ordinals start at 0, and the write order must match
        // the Parcel constructor field by field.
        dest.writeInt(this.actionType == null ? -1 : this.actionType.ordinal());
        dest.writeInt(this.from == null ? -1 : this.from.ordinal());
        dest.writeInt(this.to == null ? -1 : this.to.ordinal());
        dest.writeInt(this.fromIndex);
        dest.writeInt(this.toIndex);
        dest.writeInt(this.count);
        dest.writeInt(this.extraIndex);
        dest.writeByte((byte) (this.turnFaceUp ? 1 : 0));
    }

    public static enum Position {
        /**
         * POS_NONE is ordinal 0, a real value that differs from a null position, which is written
         * as -1.
         */
        POS_NONE,
        POS_STOCK,
        POS_WASTE,
        POS_TABEAU,
        POS_FOUNDATION;

        private Position() {
        }
    }

    public static enum ActionType {
        ACTION_MOVE,
        ACTION_FACEUP;

        private ActionType() {
        }
    }

    public static final Creator<MoveAction> CREATOR = new Creator<MoveAction>() {
        @Override
        public MoveAction createFromParcel(Parcel in) {
            return new MoveAction(in);
        }

        @Override
        public MoveAction[] newArray(int size) {
            return new MoveAction[size];
        }
    };
}
