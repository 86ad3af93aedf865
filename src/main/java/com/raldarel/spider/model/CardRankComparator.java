package com.raldarel.spider.model;

import java.util.Comparator;

/**
 * Orders cards by ascending rank, unlike Card.compareTo which puts higher ranks first. Suits are
 * ignored, so cards of equal rank compare equal.
 */
public class CardRankComparator implements Comparator {
    @Override
    public int compare(Object left, Object right) {
        Card card_left = (Card)left;
        Card card_right = (Card)right;

        return compareRanks(card_left, card_right);
    }

    public int compareRanks(Card card_left, Card card_right) {
        return (card_left.getRank() > card_right.getRank())
                ? 1
                : (  (card_left.getRank() < card_right.getRank()) ? -1 : 0 );
    }
}
