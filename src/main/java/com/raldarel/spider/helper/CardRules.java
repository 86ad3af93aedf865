package com.raldarel.spider.helper;

import com.raldarel.spider.model.Card;

public class CardRules {

    /**
     * Checks if the next card has the consecutive lower rank
     *
     * @param current card to check the next against
     * @param next next card
     * @return TRUE = next card is consecutive rank to current card
     */
    public static boolean isNextRank(Card current, Card next) {
        // Suits are ignored and the rank must be exactly one lower. For example, 7 then 6 passes,
        // while 7 then 5 or 7 then 8 fails.
        return current.getRank() - 1 == next.getRank();
    }

    /**
     * Checks if the next card has the same suit and is next consecutive to current rank
     *
     * @param current card to check the next against
     * @param next next card
     * @return TRUE = next card is the same suit and is consecutive rank to current card
     */
    public static boolean isNextRankSameSuit(Card current, Card next) {
        return (current.getRank() - 1 == next.getRank()) && current.getSuit() == next.getSuit();
    }
}
