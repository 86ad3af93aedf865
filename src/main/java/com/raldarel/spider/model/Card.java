/*
 * Models a single playing card: its rank, suit, index, face-up flag and selection flag. A card can
 * be written to an Android Parcel and rebuilt from one, and it builds an image name from its suit,
 * its rank and the shared static art style. The Parcel constructor has to read the fields in the
 * same order writeToParcel writes them: suit, rank, index, faceUp, selected. Sorting with
 * compareTo puts higher ranks first.
 */
package com.raldarel.spider.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Card implements Parcelable, Comparable {
    /**
     * A static flag shared by every Card; setEnabled assigns it, but code can also set it directly
     * because it is public.
     */
    public static boolean enabled = false;
    /**
     * A value of -1 means no style has been chosen, and getImageName then uses the "_1" suffix.
     */
    public static int artStyle = -1;
    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
    private boolean faceUp;
    private boolean selected;
    private int suit;
    private int rank;
    private int index;

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException when another is not a Card; for example, a rank 13 card sorts
        // before a rank 1 card.
        Card card = (Card) another;
        return this.compareRank(card);
    }

    public Card(Parcel in) {
        // A byte of exactly 1 reads as true and any other value reads as false, which matches the
        // 1/0 bytes writeToParcel writes.
        this.setSuit(in.readInt());
        this.setRank(in.readInt());
        this.setIndex(in.readInt());
        this.setFaceUp(in.readByte() == 1);
        this.setSelected(in.readByte() == 1);
    }

    /**
     * The argument order here is rank, suit, index, unlike the parcel order; every new card starts
     * face down and unselected.
     */
    public Card(int rank, int suit, int index) {
        this.rank = rank;
        this.suit = suit;
        this.index = index;
        this.faceUp = false;
        this.selected = false;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void setArtStyle(int artStyle) {
        Card.artStyle = artStyle;
    }

    /**
     * Clears only the two flags and keeps rank, suit and index.
     */
    public void reset() {
        this.faceUp = false;
        this.selected = false;
    }

    public String getImageName() {
        // A rank or suit of -1 marks a card without a face, so the card-back name is returned
        // whatever the art style is.
        if (this.rank == -1 || this.suit == -1) {
            return "cardback_greenpattern";
        }

        String suitName = "";
        String rankStr = "";

        switch (this.suit) {
            case 0:
                suitName = "c";
                break;
            case 1:
                suitName = "d";
                break;
            case 2:
                suitName = "h";
                break;
            case 3:
                suitName = "s";
                break;
            // A suit outside 0 to 3 gives the prefix "Unknown" instead of throwing.
            default:
                suitName = "Unknown";
                break;
        }

        // Cases 1 and 11 to 13 produce the same text as the default, so every rank, including
        // out-of-range ones, appears as its plain decimal value.
        switch (this.rank) {
            case 1:
                rankStr = "1";
                break;
            case 11:
                rankStr = "11";
                break;
            case 12:
                rankStr = "12";
                break;
            case 13:
                rankStr = "13";
                break;
            default:
                rankStr = Integer.toString(this.rank);
                break;
        }

        // The result is suit letter, then rank, then style suffix: suit 2, rank 12, style 3 gives
        // "h12_3", and rank 5 in that style gives "h5_1". Styles 2 and 3 keep "_1" for ranks up to
        // 10, and unknown styles fall back to "_1".
        if (Card.artStyle != -1) {
            switch (Card.artStyle) {
                case 0:
                    rankStr += "_0";
                    break;
                case 1:
                    rankStr += "_1";
                    break;
                case 2:
                    if (this.rank <= 10) {
                        rankStr += "_1";
                    } else {
                        rankStr += "_2";
                    }

                    break;
                case 3:
                    if (this.rank <= 10) {
                        rankStr += "_1";
                    } else {
                        rankStr += "_3";
                    }

                    break;
                case 4:
                    rankStr += "_4";
                    break;
                case 5:
                    rankStr += "_5";
                    break;
                default:
                    rankStr += "_1";
                    break;
            }
        } else {
            rankStr += "_1";
        }

        rankStr = suitName + rankStr;
        return rankStr;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The field order here is what the Parcel constructor relies on; changing one side alone
        // shifts every later field.
        out.writeInt(this.suit);
        out.writeInt(this.rank);
        out.writeInt(this.index);
        out.writeByte((byte) (this.faceUp ? 1 : 0));
        out.writeByte((byte) (this.selected ? 1 : 0));
    }

    public boolean isFaceUp() {
        return faceUp;
    }

    public void setFaceUp(boolean faceUp) {
        this.faceUp = faceUp;
    }

    public int getSuit() {
        return suit;
    }

    public void setSuit(int suit) {
        this.suit = suit;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    // Orders higher ranks first.
    public int compareRank(Card card) {
        // Suit is ignored, so two cards of equal rank give 0; rank 13 against rank 9 gives -1.
        int cr = card.getRank();
        if (this.rank > cr) {
            return -1;
        } else {
            return this.rank < cr ? 1 : 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static enum CardType {
        TYPE_EMPTY,
        TYPE_STOCK,
        TYPE_FOUNDATION;

        private CardType() {
        }
    }
}
