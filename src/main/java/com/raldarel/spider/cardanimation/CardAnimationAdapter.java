package com.raldarel.spider.cardanimation;

import android.graphics.Bitmap;
import android.view.View;

import com.dev.svganimation.model.PieceSource;
import com.raldarel.spider.view.CardView;

public class CardAnimationAdapter implements PieceSource {

    /**
     * Shared by every adapter, so indexes keep counting across instances; each adapter takes the
     * next one on its first call and keeps it.
     */
    static int cardCounter = 1;
    CardView cardView;
    int cardIndex;

    @Override
    public int nextCardIndex() {
        // Cycles 1..52 and then wraps back to 1, so callers can subtract 1 to get a 0..51 array
        // slot.
        if (cardIndex == 0) {
            cardIndex = cardCounter;
            cardCounter = cardCounter % 52 + 1;
        }
        return cardIndex;
    }

    @Override
    public View getView() {
        return cardView;
    }

    @Override
    public void setVisibility(int visibility) {
        cardView.setVisibility(visibility);
    }

    @Override
    public Bitmap getBitmap() {
        return cardView.getCardBitmap();
    }

    public void setCardView(CardView cardView) {
        this.cardView = cardView;
    }

}
