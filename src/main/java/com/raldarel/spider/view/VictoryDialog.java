/*
 * Shows an end-of-game dialog with moves, score, time and top score from a GameResult, sized from
 * the screen. create builds it with a transparent window, no dismiss on outside touch, and the
 * result and OnDoneListener stored; onCreate then inflates the layout, collects the text views,
 * runs adjustLayout and fills in the values. Both the back key and the done button call
 * OnDoneListener.onDone without a null check, so the listener must not be null.
 */
package com.raldarel.spider.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.percent.PercentLayoutHelper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumstudiocoltd.spidersolitaire.R;
import com.raldarel.spider.model.GameResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VictoryDialog extends Dialog implements View.OnClickListener {
    private OnDoneListener listener;
    /**
     * Every text view whose size adjustLayout sets; filled in onCreate.
     */
    private List<TextView> statViews;
    private GameResult result;
    private View rootLayout;
    private TextView doneButton;
    private FrameLayout doneButtonFrame;

    /**
     * Private so instances come only from create, which stores the result and listener before
     * onCreate reads them.
     */
    private VictoryDialog(Context context, int theme) {
        super(context, theme);
    }

    public static VictoryDialog create(Context context, GameResult result,
                                       OnDoneListener listener) {
        VictoryDialog dialog = new VictoryDialog(context, R.style.Dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setResult(result);
        dialog.setListener(listener);

        return dialog;
    }

    private void setResult(GameResult result) {
        this.result = result;
    }

    private void setListener(OnDoneListener listener) {
        this.listener = listener;

        // Fires only when the back key is released; returning true consumes the key, so the
        // dialog's own back handling does not run.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    VictoryDialog.this.listener.onDone();
                    return true;
                }

                return false;
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_victory);

        TextView moves = findViewById(R.id.tv_moves);
        TextView score = findViewById(R.id.tv_score);
        TextView time = findViewById(R.id.tv_time);
        TextView movesLabel = findViewById(R.id.tv_moves_label);
        TextView timeLabel = findViewById(R.id.tv_time_label);
        TextView scoreLabel = findViewById(R.id.tv_score_label);
        TextView topScoreLabel = findViewById(R.id.tv_top_score_label);
        TextView topScore = findViewById(R.id.tv_top_score);

        rootLayout = findViewById(R.id.ll_item_root);
        statViews = new ArrayList<TextView>();
        statViews.add(moves);
        statViews.add(score);
        statViews.add(time);
        statViews.add(movesLabel);
        statViews.add(timeLabel);
        statViews.add(scoreLabel);
        statViews.add(topScore);
        statViews.add(topScoreLabel);

        doneButton = findViewById(R.id.btn_done);
        doneButtonFrame = findViewById(R.id.fl_done);

        // Must follow setContentView, since adjustLayout uses rootLayout and doneButtonFrame found
        // just above.
        adjustLayout();

        doneButton.setOnClickListener(this);

        moves.setText(String.valueOf(result.getMoves()));
        score.setText(String.valueOf(result.getScore()));
        // Seconds are shown as m:ss, so 95 becomes 1:35.
        int timeSeconds = result.getTime();

        time.setText(String.format(Locale.getDefault(), "%1$d:%2$02d", timeSeconds
                / 60, timeSeconds % 60));

        topScore.setText(String.valueOf(result.getTopScore()));
    }

    /**
     * Derives every size from screen height and orientation, where landscape means wider than
     * tall.
     */
    private void adjustLayout() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;

        boolean landscape = metrics.widthPixels > screenHeight;

        // Portrait example at 1920 px high: dialogHeight is 0.79 * 1920 = 1516.8 and dialogWidth
        // is (int)(1516.8 / 1.6) = 948.
        float dialogHeight = (landscape ? 0.845F : 0.79F) * screenHeight;

        int dialogWidth = (int) (dialogHeight / (landscape ? 1.3f : 1.6f));

        ViewGroup dialogContent = findViewById(android.R.id.content);

        ViewGroup.MarginLayoutParams contentLp = (ViewGroup.MarginLayoutParams) dialogContent.getLayoutParams();

        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Landscape pins the window to the top with no margin; portrait centres it with a vertical
        // margin of -0.05.
        windowParams.gravity = landscape ? Gravity.TOP : Gravity.CENTER;
        windowParams.verticalMargin = landscape ? 0f : -0.05f;
        window.setAttributes(windowParams);

        PercentLayoutHelper.PercentLayoutInfo statInfo =
                ((PercentLayoutHelper.PercentLayoutParams) rootLayout.getLayoutParams()).getPercentLayoutInfo();

        // These percent margins go into rootLayout's PercentLayoutInfo and apply on its next
        // layout.
        float marginPercent = landscape ? 0.065f : 0.09f;
        statInfo.startMarginPercent = marginPercent;
        statInfo.leftMarginPercent = marginPercent;
        statInfo.rightMarginPercent = marginPercent;
        statInfo.endMarginPercent = marginPercent;

        contentLp.width = dialogWidth;
        contentLp.height = (int) dialogHeight ;
        dialogContent.setLayoutParams(contentLp);

        // With the 948 px width, the button frame becomes 374 px wide and 159 px high, with a
        // bottom margin of (int)(1516.8 * 0.79 * 0.078) = 93, anchored bottom centre.
        RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(doneButtonFrame.getLayoutParams());
        lparam.width = (int) (dialogWidth * 0.3947F);
        lparam.height = (int) (lparam.width / 2.35F);

        lparam.bottomMargin = ((int)((dialogHeight * 0.79F) * 0.078));
        lparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lparam.addRule(RelativeLayout.CENTER_HORIZONTAL);

        doneButtonFrame.setLayoutParams(lparam);

        // setTextSize(float) takes sp units, so these sizes scale with the user's font setting.
        float textSize = landscape ? 16.0f : 20.0f;
        for (TextView tv : statViews) {
            tv.setTextSize(textSize);
            doneButton.setTextSize(textSize);
        }
    }

    /**
     * Re-runs the sizing with the current display metrics; only valid after onCreate has found the
     * views.
     */
    public void relayout() {
        adjustLayout();
    }

    @Override
    public void onClick(View v) {
        // Any click handled here dismisses the dialog, but onDone runs only for the done button.
        dismiss();
        if (v.getId() == R.id.btn_done) {
            listener.onDone();
        }

    }

    public interface OnDoneListener {
        public void onDone();
    }
    
}
