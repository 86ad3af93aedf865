/*
 * Turns touches on card views into drags and hands the end of each touch to the activity. On down
 * it records where the finger sits inside the view and resets the distance moved. On each move it
 * lays out the cards that getCardsFrom returns for the touched card so they follow the finger as a
 * stack. On up or cancel it decides whether the gesture was a drag and whether it ended near the
 * view, then passes both to onCardTouchUp. After clearActivity, every touch is refused.
 */
package com.raldarel.spider.view;

import android.view.MotionEvent;
import android.view.View;

import com.raldarel.spider.activity.MainActivity;
import com.raldarel.spider.model.Card;
import org.valmedex.core.DebugLog;

import java.util.ArrayList;

public class CardTouchListener implements View.OnTouchListener {

    private MainActivity activity;
    /**
     * Finger offset from the view's left and top at ACTION_DOWN, subtracted on each move so the
     * card keeps the same grip point.
     */
    private int[] downPos = {0, 0};
    /**
     * Last raw position seen, updated on every move, so each dx and dy is the step since the
     * previous event.
     */
    private float downRawX = 0;
    private float downRawY = 0;
    /**
     * Sums of absolute steps, so back-and-forth motion counts in full: 10 px right then 10 px left
     * adds 20, not 0.
     */
    private float totalDx = 0;
    private float totalDy = 0;

    public CardTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    public void clearActivity () {
        this.activity = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof CardView)) {
            DebugLog.logPhaseTwo("!(v instanceof CardView)");
            return false;
        }
        // A null activity means clearActivity was called; false tells the view this listener did
        // not consume the event.
        if (activity == null || activity.isGameOver()) {
            DebugLog.logPhaseTwo("mActivity.isWon()");
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return onActionDown(v, event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return onActionUp(v, event);
            case MotionEvent.ACTION_MOVE:
                return onActionMove(v, event);
            default:
                break;
        }
        // Other actions are consumed without effect.
        return true;
    }

    private boolean onActionDown(View v, MotionEvent event) {
        // A touch during the hint only cancels it, and returning false on down means the rest of
        // this gesture is not delivered here.
        if (activity.isHintRunning()) {
            activity.cancelHintAnimation();
            return false;
        }

        if (activity.isInputDisabled()) {
            return false;
        }

        Card touchedCard = ((CardView) v).getCard();
        // A card that is already selected does not start a drag.
        if (touchedCard != null && touchedCard.isSelected()) {
            return false;
        }

        downPos[0] = (int) (event.getRawX() - v.getLeft());
        downPos[1] = (int) (event.getRawY() - v.getTop());
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        totalDx = 0;
        totalDy = 0;
        return true;
    }

    private boolean onActionMove(View v, MotionEvent event) {
        if (activity.isGameOver())
            return false;

        if (activity.isHintRunning()) {
            activity.cancelHintAnimation();
            return false;
        }

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        float dx = x - downRawX;
        float dy = y - downRawY;
        downRawX = x;
        downRawY = y;
        totalDx += Math.abs(dx);
        totalDy += Math.abs(dy);
        Card card =   ((CardView)v).getCard();
        if (card == null) {
            return true;
        }

        ArrayList<Card> cards = activity.getGame().getCardsFrom(card);
        if (cards != null) {
            // Example: raw (300, 500) with grip (20, 30) puts the stack's left at 280 and its top
            // at 470.
            int left = x - downPos[0];
            int top = y - downPos[1];
            for (int i = 0 ; i < cards.size(); i++) {
                Card c = cards.get(i);
                CardView cv = activity.getCardView(c);
                // Cards are spaced down by the card width times the index: with width 60, card 2
                // gets top 470 + 120 = 590.
                int t = top + activity.getCardWidthPx()*i;
                cv.layout(left, t, left + cv.getWidth(), t + cv.getHeight());
                // Raising each card in list order leaves later cards drawn above earlier ones.
                cv.bringToFront();
            }
        }
        return true;
    }

    private boolean onActionUp(View v, MotionEvent event) {
        if (activity.isGameOver()) {
            DebugLog.logPhaseTwo("return onTouchUp: mActivity.isWon()");
            return false;
        }
        boolean isDragged = false;
        boolean isInBounds = false;
        // The slop is a fifth of the view height: a 150 px card gives 30 px for both the drag and
        // the bounds tests.
        final int TOUCH_SLOP = (int) (v.getHeight()*.2f);
        if (totalDx > TOUCH_SLOP || totalDy > TOUCH_SLOP) {
            isDragged = true;
        } else {
            isDragged = false;
        }
        // getX and getY are relative to the view, so the bounds test checks the view's rectangle
        // grown by the slop on every side, e.g. x from -30 to width + 30.
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (-TOUCH_SLOP <= x && x <= v.getWidth() + TOUCH_SLOP) {
            if (-TOUCH_SLOP <= y && y <= v.getHeight() + TOUCH_SLOP) {
                isInBounds = true;
            }
        }
        return activity.onCardTouchUp((CardView) v, isDragged, isInBounds);
    }
}
