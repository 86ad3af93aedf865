package com.raldarel.spider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumstudiocoltd.spidersolitaire.R;
import com.raldarel.spider.activity.timer.TimerStore;
import com.raldarel.spider.view.CardDesktop;

/**
 * The launcher: the board and everything played on it.
 */
public class MainActivity extends FragmentActivity implements SettlementFragment.SettlementCallback {
    /**
     * Shared by every CardView; set before the first one is made.
     */
    public static View.OnTouchListener cardTouchListener;

    public TimerStore timerStore;

    private CardDesktop board;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        board = findViewById(R.id.board);
        timerStore = new TimerStore(this);
    }

    @Override
    public void onSettlementFinished() {
    }

    public boolean isCardBackRedPoint() {
        return false;
    }

    public boolean isGameBackRedPoint() {
        return false;
    }

    public boolean hasNewCardBack() {
        return false;
    }

    public boolean hasNewGameBack() {
        return false;
    }

    public void onSettingsDismissed() {
    }

    public void setDialogShowing(boolean showing) {
    }

    public void setDailyChallengeShowing(boolean showing) {
    }

    public void enableMusic() {
    }

    public void enableSound() {
    }

    public void updateThemeSelected() {
    }

    public void alert(String message) {
    }

    public void showMessage(String message) {
    }

    public void showError(String message) {
    }

    public void destroyBanner() {
    }

    public int getBoardWidthPx() {
        return board.getWidth();
    }

    public float getBoardWidth() {
        return getBoardWidthPx();
    }

    public float getBoardHeight() {
        return board.getHeight();
    }

    public boolean isDailyChallenge() {
        return false;
    }
}
