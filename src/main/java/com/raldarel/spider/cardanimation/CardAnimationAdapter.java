package com.raldarel.spider.cardanimation;

import android.graphics.Bitmap;
import android.view.View;

import com.dev.svganimation.piece.PieceSource;
import com.raldarel.spider.view.CardView;

public class CardAnimationAdapter implements PieceSource {

    /**
     * Shared by every adapter, so indexes keep counting across instances and calls.
     */
    static int cardCounter = 1;
    CardView cardView;

    @Override
    public int nextCardIndex() {
        // Cycles 1..52 and then wraps back to 1, so callers can subtract 1 to get a 0..51 array
        // slot.
        if (52 == cardCounter) {
            cardCounter = 1;
            return 52;
        }
        return cardCounter++;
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
