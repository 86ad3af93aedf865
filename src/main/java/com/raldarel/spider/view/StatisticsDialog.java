/*
 * Builds a statistics dialog with three tables, filling each from one Pile of a PileGroup: the
 * first pile goes to easy_table, the second to med_table and the third to hard_table. show creates
 * the dialog through SettingDialog's builder, adds nine label and value rows to each table and
 * returns it, and dismiss closes the last dialog show built. The reset button runs the caller's
 * listener, while the close button calls dismiss.
 */
package com.raldarel.spider.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bumstudiocoltd.spidersolitaire.R;
import com.raldarel.spider.model.Pile;
import com.raldarel.spider.model.PileGroup;

import org.valmedex.core.AppContext;

import java.util.Locale;

public class StatisticsDialog {
    private PileGroup statsSource;
    /**
     * Caller's handler for the reset button, passed to the builder unchanged.
     */
    DialogInterface.OnClickListener onResetClick;

    /**
     * Last dialog built by show; stays null until then, which dismiss checks.
     */
    SettingDialog dialog;

    public StatisticsDialog(PileGroup source, DialogInterface.OnClickListener resetClickListener) {
        statsSource = source;
        onResetClick = resetClickListener;
    }

    /**
     * Row views and strings come from the application context held by AppContext, while the
     * builder gets the host activity.
     */
    public SettingDialog show(Activity host) {
        Context context = AppContext.getContext();
        Resources resources = context.getResources();


        dialog = (new SettingDialog.SettingDialogBuilder(host))
                .setTitle(R.string.statistics)
                .setPositiveButton(R.string.reset_stat, onResetClick)
                .setNegativeButton(R.string.dialog_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .setContentLayout(R.layout.dialog_statistics_content)
                .create();

        TableLayout easyTableLayout = dialog.findViewById(R.id.easy_table);
        TableLayout mediumTableLayout = dialog.findViewById(R.id.med_table);
        TableLayout hardTableLayout = dialog.findViewById(R.id.hard_table);


        // pile is reassigned for each table index j; j runs only from 0 to 2, so each branch runs
        // exactly once.
        Pile pile = null;
        for (int j = 0; j < 3; j++) {
            if (j == 0) {
                pile = statsSource.getFirstPile();
            } else if (j == 1) {
                pile = statsSource.getSecondPile();
            } else if (j == 2) {
                pile = statsSource.getThirdPile();
            }

            // Row i picks one statistic; the switch covers every i from 0 to 8, so no row keeps
            // empty text.
            for (int i = 0; i < 9; i++) {
                TableRow row = new TableRow(context);
                String leftText = "";
                String rightText = "";

                switch (i) {
                    case 0:
                        leftText = resources.getString(R.string.stat_won);
                        // The tiny addend keeps the division defined with no games: 0 wins and 0
                        // losses print 0(0.00%), while 3 wins and 1 loss give 300 / 4.000001,
                        // shown as 3(75.00%).
                        rightText = String.format(Locale.getDefault(), "%d(%.2f%%)",
                                pile.getWins(),
                                (pile.getWins() * 100.0) / (pile.getWins() + pile.getLosses() + 0.000001));
                        break;
                    case 1:
                        leftText = resources.getString(R.string.stat_lose);
                        rightText = String.valueOf(pile.getLosses());
                        break;
                    case 2:
                        leftText = resources.getString(R.string.stat_swtime);
                        // Times are seconds shown as m:ss, so 125 becomes 2:05.
                        rightText = String.format(Locale.getDefault(), "%d:%02d", pile.getShortestWinTime() / 60, pile.getShortestWinTime() % 60);
                        break;
                    case 3:
                        leftText = resources.getString(R.string.stat_lwtime);
                        rightText = String.format(Locale.getDefault(), "%d:%02d", pile.getLongestWinTime() / 60, pile.getLongestWinTime() % 60);
                        break;
                    case 4:
                        leftText = resources.getString(R.string.stat_awtime);
                        rightText = String.format(Locale.getDefault(), "%d:%02d", pile.getAverageWinTime() / 60, pile.getAverageWinTime() % 60);
                        break;
                    case 5:
                        leftText = resources.getString(R.string.stat_fwmove);
                        rightText = String.valueOf(pile.getFewestWinMoves());
                        break;
                    case 6:
                        leftText = resources.getString(R.string.stat_mwmove);
                        rightText = String.valueOf(pile.getMostWinMoves());
                        break;
                    case 7:
                        leftText = resources.getString(R.string.stat_nundo);
                        rightText = String.valueOf(pile.getUndoCount());
                        break;
                    case 8:
                        // Colons are stripped from this label only.
                        leftText = resources.getString(R.string.stat_highest_score).replace(":", "");
                        rightText = String.valueOf(pile.getHighestScore());
                        break;
                }


                TextView leftTv = new TextView(context);
                leftTv.setTextColor(Color.WHITE);
                leftTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, resources.getInteger(R.integer.statistics_tv_font_size));
                leftTv.setText(leftText);

                // Zero widths with weights 3 and 2 split the row 60/40 between label and value.
                TableRow.LayoutParams leftLp = new TableRow.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                leftLp.weight = 3.0f;
                leftTv.setLayoutParams(leftLp);

                TextView rightTv = new TextView(context);
                rightTv.setTextColor(Color.WHITE);
                rightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, resources.getInteger(R.integer.statistics_tv_font_size));
                rightTv.setText(rightText);
                rightTv.setGravity(Gravity.RIGHT);


                TableRow.LayoutParams rightLp = new TableRow.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                rightLp.weight = 2.0f;
                rightTv.setLayoutParams(rightLp);

                row.addView(leftTv);
                row.addView(rightTv);


                // The row goes into the table that matches the current pile.
                if (j == 0) {
                    easyTableLayout.addView(row);
                } else if (j == 1) {
                    mediumTableLayout.addView(row);
                } else if (j == 2) {
                    hardTableLayout.addView(row);
                }


            }
        }

        return dialog;
    }

    /**
     * Does nothing if show has not run yet.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
