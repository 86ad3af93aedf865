/*
 * Orders cards by ascending rank with suit ignored, the reverse of Card.compareTo; compare casts
 * both arguments to Card, so it throws on other types.
 */
package com.raldarel.spider.model;

import java.util.Comparator;

public class CardRankComparator implements Comparator {
    @Override
    public int compare(Object left, Object right) {
        Card leftCard = (Card)left;
        Card rightCard = (Card)right;

        return compareRanks(leftCard, rightCard);
    }

    public int compareRanks(Card leftCard, Card rightCard) {
        return (leftCard.getRank() > rightCard.getRank())
                ? 1
                : (  (leftCard.getRank() < rightCard.getRank()) ? -1 : 0 );
    }
}
