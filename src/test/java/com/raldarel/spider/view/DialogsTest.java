package com.raldarel.spider.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.support.percent.PercentLayoutHelper;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bumstudiocoltd.spidersolitaire.R;
import com.raldarel.spider.model.GameResult;
import com.raldarel.spider.model.PileGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.valmedex.core.AppContext;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void threeButtonDialogReportsEachButtonAndShowsTheMessage() {
        final List<Integer> which = new ArrayList<>();
        DialogInterface.OnClickListener record = (d, w) -> which.add(w);
        ThreeButtonDialog dialog = new ThreeButtonDialog.ThreeButtonDialogBuilder(activity)
                .setMessage("How many suits?")
                .setNeutralButton(R.string.two_suits, record)
                .setPositiveButton(R.string.four_suits, record)
                .setNegativeButton(R.string.one_suit, record)
                .create();
        dialog.show();

        assertEquals("How many suits?", text(dialog.findViewById(R.id.dialog_message)));
        assertEquals("Two suits", text(dialog.findViewById(R.id.neuButton)));
        dialog.findViewById(R.id.neuButton).performClick();
        dialog.findViewById(R.id.positiveButton).performClick();
        dialog.findViewById(R.id.negativeButton).performClick();
        assertEquals(List.of(DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE,
                DialogInterface.BUTTON_NEGATIVE), which);
    }

    @Test
    public void statisticsShowARecordedWinAndResetEmptiesThem() {
        AppContext.setContext(activity);
        final PileGroup stats = new PileGroup();
        stats.getSecondPile().updateRecords(125, 80, 600, 2);
        final boolean[] reset = {false};
        SettingDialog dialog = new StatisticsDialog(stats, (d, w) -> {
            stats.clear();
            reset[0] = true;
        }).show(activity);
        dialog.show();

        assertEquals("Statistics", text(dialog.findViewById(R.id.title)));
        TableLayout med = dialog.findViewById(R.id.med_table);
        assertEquals(9, med.getChildCount());
        assertEquals("Won", cell(med, 0, 0));
        assertEquals("1(100.00%)", cell(med, 0, 1));
        assertEquals("2:05", cell(med, 2, 1));
        assertEquals("Highest score", cell(med, 8, 0));
        assertEquals("600", cell(med, 8, 1));
        assertEquals("0(0.00%)", cell(dialog.findViewById(R.id.easy_table), 0, 1));

        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(reset[0]);
        SettingDialog again = new StatisticsDialog(stats, null).show(activity);
        assertEquals("0(0.00%)", cell(again.findViewById(R.id.med_table), 0, 1));
        assertEquals("0:00", cell(again.findViewById(R.id.med_table), 2, 1));
    }

    @Test
    public void victoryDialogShowsTheResultAndDoneCallsTheListener() {
        final boolean[] done = {false};
        VictoryDialog dialog = VictoryDialog.create(activity, new GameResult(123, 4567, 185, 5000),
                () -> done[0] = true);
        dialog.show();

        assertEquals("123", text(dialog.findViewById(R.id.tv_moves)));
        assertEquals("4567", text(dialog.findViewById(R.id.tv_score)));
        assertEquals("3:05", text(dialog.findViewById(R.id.tv_time)));
        assertEquals("5000", text(dialog.findViewById(R.id.tv_top_score)));
        PercentLayoutHelper.PercentLayoutInfo info = ((PercentLayoutHelper.PercentLayoutParams)
                dialog.findViewById(R.id.ll_item_root).getLayoutParams()).getPercentLayoutInfo();
        assertEquals(0.09f, info.leftMarginPercent, 0f);
        assertEquals(0.09f, info.endMarginPercent, 0f);

        dialog.findViewById(R.id.btn_done).performClick();
        assertTrue(done[0]);
        assertFalse(dialog.isShowing());
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private static String cell(TableLayout table, int row, int column) {
        return text(((TableRow) table.getChildAt(row)).getChildAt(column));
    }
}
