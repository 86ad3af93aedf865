/*
 * Robolectric tests that open the new game, statistics, settings and theme dialogs from the
 * board's buttons and check what each choice changes in GameSettings, in the stored statistics and
 * on screen. Native graphics mode makes view drawing produce real pixels, so drawn, pixels and
 * centre can compare card faces, card backs and the board background. pick stands in for a touch
 * on a theme thumbnail, and text and cell read dialog labels and statistics table cells. Two
 * further tests check that bitmaps shared between card views are not recycled while still in use,
 * and that PlistParser joins text split by entities.
 */
package com.raldarel.spider.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bumstudiocoltd.spidersolitaire.R;
import com.raldarel.spider.game.Game;
import com.raldarel.spider.game.GameSettings;
import com.raldarel.spider.helper.GameFileStore;
import com.raldarel.spider.model.Card;
import com.raldarel.spider.util.BitmapUtils;
import com.raldarel.spider.util.PlistParser;
import com.raldarel.spider.view.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.valmedex.core.SettingsStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

/**
 * The new game, statistics, settings and theme dialogs, as a player opens them on the board.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogsPlayTest {

    /**
     * Every test reads and writes the settings that the activity uses, through the application's
     * preferences.
     */
    private static GameSettings settings() {
        return GameSettings.getInstance(SettingsStore.getPrefs(RuntimeEnvironment.getApplication()), false);
    }

    @Test
    public void eachNewGameButtonDealsItsSuits() {
        MainActivity activity = Play.start(null).get();
        // Index into this array equals the level: the negative button deals level 0, the neutral
        // button 1 and the positive button 2.
        int[] buttons = {R.id.negativeButton, R.id.neuButton, R.id.positiveButton};
        for (int level = 0; level < 3; level++) {
            activity.findViewById(R.id.btnNew).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.new_game), text(dialog, R.id.dialog_message));
            dialog.findViewById(buttons[level]).performClick();
            Play.idle();
            assertFalse(dialog.isShowing());
            assertEquals(level, settings().getLevel());
            Game game = activity.getGame();
            assertEquals(level, game.getSuitMode());
            // The suits are collected from the stock and every column, so they cover the whole
            // deal.
            Set<Integer> suits = new HashSet<>();
            for (Card card : game.getStock()) suits.add(card.getSuit());
            for (int c = 0; c < Game.COLUMNS; c++) {
                for (Card card : game.getColumn(c)) suits.add(card.getSuit());
            }
            // Level 0 deals one suit, and every other level deals twice its number: level 1 gives
            // 2 suits and level 2 gives 4.
            assertEquals(level == 0 ? 1 : level * 2, suits.size());
        }
    }

    @Test
    public void statisticsShowTheWinAndResetEmptiesThem() {
        settings().setVictoryAnim(false);
        settings().setTapMove(true);
        Game nearlyWon = Play.nearlyWon();
        // These 125 ticks show up below as a best time of 2:05.
        for (int i = 0; i < 125; i++) nearlyWon.tick();
        MainActivity activity = Play.start(nearlyWon).get();
        Play.tap(activity.getCardView(activity.getGame().getColumn(1).get(0)));
        String score = String.valueOf(activity.getGame().getScore());
        // The victory dialog can take several looper passes to appear, so the test idles up to ten
        // times until one exists.
        for (int i = 0; i < 10 && ShadowDialog.getLatestDialog() == null; i++) Play.idle();
        Dialog victory = ShadowDialog.getLatestDialog();
        victory.findViewById(R.id.btn_done).performClick();
        assertFalse(victory.isShowing());

        activity.findViewById(R.id.btnStats).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TableLayout hard = dialog.findViewById(R.id.hard_table);
        // Row 0 of a table holds the wins with their percentage, row 2 the time and row 8 the
        // highest score. Column 0 is the label and column 1 the value.
        assertEquals("1(100.00%)", cell(hard, 0, 1));
        assertEquals("2:05", cell(hard, 2, 1));
        assertEquals("Highest score", cell(hard, 8, 0));
        assertEquals(score, cell(hard, 8, 1));
        assertEquals("0(0.00%)", cell(dialog.findViewById(R.id.easy_table), 0, 1));
        // The negative button only closes the dialog, and the win is still in the stored
        // statistics.
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, GameFileStore.loadStats().getThirdPile().getWins());

        activity.findViewById(R.id.btnStats).performClick();
        // The positive button resets the statistics, which are emptied both on file and in the
        // next dialog shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, GameFileStore.loadStats().getThirdPile().getWins());
        activity.findViewById(R.id.btnStats).performClick();
        hard = ShadowDialog.getLatestDialog().findViewById(R.id.hard_table);
        assertEquals("0(0.00%)", cell(hard, 0, 1));
        assertEquals("0:00", cell(hard, 2, 1));
    }

    @Test
    public void eachSettingTakesEffectAtOnce() {
        // Every setting starts from a known value, so one click on each switch turns it to the
        // opposite and a second click turns it back.
        GameSettings settings = settings();
        settings.setSoundOn(true);
        settings.setTapMove(true);
        settings.setTimeMoves(true);
        settings.setOrientation("0");
        settings.setVictoryAnim(true);
        settings.setLeftHand(false);
        settings.setAutoHint(true);
        Game game = Play.empty();
        // A five in the first column that can go onto the six in the second.
        game.getColumn(0).add(Play.card(5, 3, true));
        game.getColumn(1).add(Play.card(6, 2, true));
        MainActivity activity = Play.start(game).get();
        ViewGroup board = activity.findViewById(R.id.board);
        ViewGroup bar = activity.findViewById(R.id.bar);
        // Child 10 is the foundation and child 11 the stock, after the ten column spots.
        View foundation = board.getChildAt(10);
        View stock = board.getChildAt(11);
        View five = activity.getCardView(activity.getGame().getColumn(0).get(0));
        int[] switches = {R.id.sw_sound, R.id.sw_tap_move, R.id.sw_time_moves, R.id.sw_orientation,
                R.id.sw_victory_anim, R.id.sw_left_hand, R.id.sw_auto_hint};

        activity.findViewById(R.id.btnSettings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One click on each of the seven switches flips them all at once.
        for (int id : switches) dialog.findViewById(id).performClick();
        assertFalse(settings.isSoundOn() || settings.isTapMove() || settings.isVictoryAnim()
                || settings.isAutoHint());
        // With time and moves turned off, the status line is hidden. The orientation switch, moved
        // away from "0", locks the screen to portrait.
        assertEquals(View.GONE, activity.findViewById(R.id.status).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The left-hand swap only shows after a layout pass. It mirrors both the button bar and
        // the stock and foundation.
        Play.idle();
        assertTrue(bar.findViewById(R.id.btnStore).getLeft() < bar.findViewById(R.id.btnNew).getLeft());
        assertTrue(stock.getLeft() < foundation.getLeft());
        // With tap moves off, a tap leaves the five where it is.
        Play.tap(five);
        assertEquals(1, activity.getGame().getColumn(0).size());

        // The second round restores every setting. Afterwards the orientation is free again and a
        // tap moves the five onto the six.
        for (int id : switches) dialog.findViewById(id).performClick();
        assertTrue(settings.isSoundOn() && settings.isTapMove() && settings.isVictoryAnim()
                && settings.isAutoHint());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.status).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        Play.idle();
        assertTrue(bar.findViewById(R.id.btnStore).getLeft() > bar.findViewById(R.id.btnNew).getLeft());
        assertTrue(stock.getLeft() > foundation.getLeft());
        Play.tap(five);
        assertEquals(2, activity.getGame().getColumn(1).size());
    }

    @Test
    public void themeChoicesChangeWhatTheBoardDraws() {
        GameSettings settings = settings();
        // Card file 1 and an unseen red point make the dot show on the card back slot for the
        // player's own picture.
        settings.setNewCardFile(1);
        settings.setCardBackRedPointSeen(false);
        MainActivity activity = Play.start(null).get();
        List<Card> column = activity.getGame().getColumn(0);
        CardView up = activity.getCardView(column.get(column.size() - 1));
        CardView down = activity.getCardView(column.get(0));
        View board = activity.findViewById(R.id.board);
        // The face is captured before any choice, because the new card set applies only when the
        // dialog closes.
        int[] face = pixels(drawn(up));

        activity.findViewById(R.id.btnTheme).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The card set is chosen, then the middle tab opens the card backs. The idle lets the
        // thumbnails be laid out so their positions can be compared.
        dialog.findViewById(R.id.dialog_card_btn_cardset5).performClick();
        dialog.findViewById(R.id.dialog_theme_tab_middle).performClick();
        Play.idle();
        ViewGroup backs = dialog.findViewById(R.id.cardbackparent);
        assertTrue(backs.getChildAt(1).getLeft() > backs.getChildAt(0).getLeft());
        pick(backs.getChildAt(0));
        // A back applies to face-down cards at once. The expected centre colour differs for each
        // of the two backs picked.
        assertEquals(0xffa51c30, centre(drawn(down)));
        pick(backs.getChildAt(1));
        assertEquals(0xff1f4fbf, centre(drawn(down)));

        dialog.findViewById(R.id.dialog_theme_tab_right).performClick();
        ViewGroup grounds = dialog.findViewById(R.id.gamebackparent);
        pick(grounds.getChildAt(0));
        // A background choice redraws the board's BitmapDrawable at once, checked by its centre
        // pixel.
        assertEquals(0xff1e6b35, centre(((BitmapDrawable) board.getBackground()).getBitmap()));
        pick(grounds.getChildAt(1));
        assertEquals(0xff1d3557, centre(((BitmapDrawable) board.getBackground()).getBitmap()));

        // The card back's last slot asks for the player's own picture.
        View redPoint = dialog.findViewById(R.id.ivCardbackRedPoint);
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        // Slot 3 hides the dot and starts an ACTION_GET_CONTENT picker. Until a picture comes
        // back, the card still shows the back chosen before.
        pick(backs.getChildAt(3));
        assertEquals(View.INVISIBLE, redPoint.getVisibility());
        assertEquals(0xff1f4fbf, centre(drawn(down)));
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        Uri picture = Uri.parse("content://pictures/mine");
        // A 20 by 30 picture in a single colour is compressed to PNG, served by the content
        // resolver under the Uri, and returned as the picker's result.
        Bitmap mine = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        mine.eraseColor(0xffff00ff);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        mine.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(picture,
                new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));
        Play.idle();
        // The picture now draws as the back. A fifth slot for it appears, and the settings record
        // a back defined by the player.
        assertEquals(0xffff00ff, centre(drawn(down)));
        assertEquals(View.VISIBLE, backs.getChildAt(4).getVisibility());
        assertTrue(settings.isUserDefinedBackcard());

        // The card face applies when the dialog closes, by its button or by Back.
        assertArrayEquals(face, pixels(drawn(up)));
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
        // Closing with the negative button applies the new card set, so the face pixels change.
        int[] set5 = pixels(drawn(up));
        assertFalse(Arrays.equals(face, set5));
        activity.findViewById(R.id.btnTheme).performClick();
        // Another set chosen and then closed with Back applies too.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_card_btn_cardset6).performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        Play.idle();
        assertFalse(Arrays.equals(set5, pixels(drawn(up))));
    }

    /**
     * What the theme draws with stays drawable: the spots' shared bitmap when one spot or a view
     * made with no card takes another, the card back when it changes before the cards have a
     * size or names the player's picture with no stream, and a picture loaded at its own size.
     */
    @Test
    public void theSharedPicturesStayDrawable() throws Exception {
        MainActivity activity = Play.start(null).get();
        ViewGroup board = activity.findViewById(R.id.board);
        CardView spot = (CardView) board.getChildAt(1);
        ((CardView) board.getChildAt(0)).setEmptyImage("spotstockblack");
        assertFalse(spot.getCardBitmap().isRecycled());
        // A view made with no card and then given one must not recycle the shared bitmap either.
        new CardView((Card) null, 0, 0, 100, 140, activity).setNewCard(activity.getGame().getColumn(0).get(0));
        assertFalse(spot.getCardBitmap().isRecycled());
        spot.setEmptyImage("spottableaublack");
        assertFalse(BitmapUtils.loadScaledDrawable(activity, "spottableaublack", 100, 140).isRecycled());

        // A card width of 0 stands for cards that have no size yet. The real width is put back
        // before the back bitmap is checked.
        int width = CardView.getCardWidth();
        CardView.setCardWidth(0);
        CardView.loadBackImage(activity, "cardback_greenpattern", null);
        CardView.setCardWidth(width);
        assertFalse(spot.loadBackBitmap().isRecycled());
        // Mode 0 is Context.MODE_PRIVATE. The file gives the player's picture a stream to load at
        // its own 20 by 30 size.
        try (OutputStream out = activity.openFileOutput("userdefined_cardback", 0)) {
            Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CardView.loadBackImage(activity, "userdefined_cardback", null);
        assertFalse(spot.loadBackBitmap().isRecycled());
    }

    /** The picture lists read a name that the parser hands over in pieces whole. */
    @Test
    public void aPictureNameWithAnEntityIsReadWhole() throws Exception {
        // The SAX parser can split a string with &amp; into several characters() calls, and the
        // handler must join them. A key maps to a String for a string element, or to a list for an
        // array.
        PlistParser names = new PlistParser();
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(("<plist><dict>"
                + "<key>a&amp;b</key><string>c&amp;d</string><key>e</key><array><string>f&amp;g</string>"
                + "</array></dict></plist>").getBytes()), names);
        assertEquals("c&d", names.getResult().get("a&b"));
        assertEquals(Arrays.asList("f&g"), names.getResult().get("e"));
    }

    private static void pick(View thumbnail) {
        // A lone ACTION_UP at (0, 0), with no DOWN before it, acts as a pick of the thumbnail. The
        // idle lets the change reach the board.
        thumbnail.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Play.idle();
    }

    private static Bitmap drawn(View view) {
        // Draws the view at its laid-out size into a new ARGB bitmap. A view that has not been
        // laid out has zero size, and createBitmap rejects that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The stride equals the width, so row r starts at index r * width.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static int centre(Bitmap bitmap) {
        // Integer division picks the pixel, so a 100 by 140 bitmap gives (50, 70).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String cell(TableLayout table, int row, int column) {
        // The row is a child of the table and the column a child of that row.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }
}
