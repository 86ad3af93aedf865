/*
 * Builds and runs the theme dialog, which has three tabs: card faces, card backs and game
 * backgrounds. create() calls init, which builds the dialog, wires the six card-face buttons and
 * creates a PicChooser for each picture tab. show() then snapshots the current settings. Clicks
 * arrive through onThemeDialogClick and write to GameSettings right away. The Close button
 * compares the settings with the snapshots, logs and applies the differences, and dismisses the
 * dialog. show() must therefore run before Close, because reportChanges and applyChanges read
 * those snapshots.
 */
package com.raldarel.spider.view;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.bumstudiocoltd.spidersolitaire.R;
import com.raldarel.spider.activity.MainActivity;
import com.raldarel.spider.activity.timer.TimerStore;
import com.raldarel.spider.game.GameSettings;
import com.raldarel.spider.util.CardScale;
import com.raldarel.spider.util.Theme;

import org.valmedex.core.DebugLog;
import org.valmedex.core.EventLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ChooserListener for both PicChoosers, so their picks come back through
 * onBackgroundSelected and onSelected.
 */
public class ThemeDialogHelper implements PicChooser.ChooserListener {
	//==========================================================
	//============== Interface define ===================
	//==========================================================
	public interface ThemeDialogListener {
		void onCardFaceChanged(int cardFace);
		void onCardBackChanged(String back);
		void onGameBackChanged(String back);
		void onCardBackSelected();
		void onGameBackSelected();
	}
	//==========================================================
	//============== Variables ===================
	//==========================================================

	private MainActivity activity;
	private GameSettings settings;
	private ThemeDialogListener listener;
	private SettingDialog themeDialog;
	private View tabLeft, tabMiddle, tabRight, cardPanel, cardBackPanel, gameBackPanel;
	private View bigCardButton, classicButton, cardSet3Button, cardSet4Button, cardSet5Button, cardSet6Button;
	private PicChooser cardBackController, gameBackController;
	Handler handler;
	/**
	 * initialCardFace and initialCardBack are set in show(). applyChanges compares against them to
	 * decide which listener calls to make.
	 */
	int initialCardFace;
	String initialCardBack;
	/**
	 * The list order matches card-file numbers 0 to 5, as set in onThemeDialogClick. This lets
	 * refreshCardSelection index it directly with getNewCardFile().
	 */
	List<View> cardButtons;
	/**
	 * These saved values are set by saveState after show(). reportChanges compares against them to
	 * log what changed.
	 */
	private int savedCardFace;
	private String savedCardBack;
	private String savedGameBack;

	//==========================================================
	//============== Static Factory Method ===================
	//==========================================================

	private ThemeDialogHelper() {

	}

	/**
	 * The constructor is private, so every helper comes from here and init always runs before any
	 * other method.
	 */
	public static ThemeDialogHelper create(MainActivity activity, GameSettings settings,
			ThemeDialogListener listener, Handler handler, final Runnable doWhenDismiss) {
		ThemeDialogHelper helper = new ThemeDialogHelper();
		helper.init(activity, settings, listener, handler, doWhenDismiss);
		return helper;
	}

	//==========================================================
	//============== Helper methods ===================
	//==========================================================

	private void init(MainActivity activity, GameSettings settings, ThemeDialogListener listener,
			Handler handler, final Runnable doWhenDismiss) {
		this.activity = activity;
		this.settings = settings;
		this.listener = listener;
		this.handler = handler;

		themeDialog = new SettingDialog.SettingDialogBuilder(activity)
				.setTitle(R.string.theme)
				.setNegativeButton(R.string.dialog_close, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Nulling themeDialog makes Close act only once. After the first tap,
						// repeated taps, show() and onThemeDialogClick all return early. The
						// changes are reported and applied before dismiss(). dismiss() in turn
						// fires the dismiss listener, which resumes the timer and runs
						// doWhenDismiss.
						if (themeDialog != null) {
							reportChanges();
							applyChanges();
							dismiss();
							themeDialog = null;
							ThemeDialogHelper.this.activity.onSettingsDismissed();

							cardBackController.refresh();
							gameBackController.refresh();
						}
					}
				})
				.setContentLayout(R.layout.dialog_theme_content)
				.create();
		// The show and dismiss listeners pause and resume the activity's timer around the dialog.
		themeDialog.setOnShowListener(di -> onDialogShow(di));

		themeDialog.setOnDismissListener(di -> onDialogDismiss(doWhenDismiss, di));

		tabLeft = themeDialog.findViewById(R.id.dialog_theme_tab_left);
		tabLeft.setSelected(true);
		cardPanel = themeDialog.findViewById(R.id.dialog_card_panel);
		((ScrollViewWithMaxHeight) cardPanel).setMaxHeight(Theme.dpToPx(300));

		{
			bigCardButton = cardPanel.findViewById(R.id.dialog_card_btn_bigcard);
			classicButton = cardPanel.findViewById(R.id.dialog_card_btn_classic);
			cardSet3Button = cardPanel.findViewById(R.id.dialog_card_btn_cardset3);
			cardSet4Button = cardPanel.findViewById(R.id.dialog_card_btn_cardset4);
			cardSet5Button = cardPanel.findViewById(R.id.dialog_card_btn_cardset5);
			cardSet6Button = cardPanel.findViewById(R.id.dialog_card_btn_cardset6);
			if (cardButtons == null)
				cardButtons = new ArrayList<>();
			else
				cardButtons.clear();
			cardButtons.add(bigCardButton);
			cardButtons.add(classicButton);
			cardButtons.add(cardSet3Button);
			cardButtons.add(cardSet4Button);
			cardButtons.add(cardSet5Button);
			cardButtons.add(cardSet6Button);

			// If the stored card file is outside 0 to 5, the isClassic flag picks between the
			// classic and big-card buttons instead. This also keeps refreshCardSelection from
			// indexing out of range. For example, -1 with classic set highlights the classic
			// button.
			if (settings.getNewCardFile() < 0 || settings.getNewCardFile() > cardButtons.size() - 1) {
				if (settings.isClassic()) {
					bigCardButton.setSelected(false);
					classicButton.setSelected(true);
				} else {
					bigCardButton.setSelected(true);
					classicButton.setSelected(false);
				}
			} else {
				refreshCardSelection();
			}
		}

		// The card tab starts visible while the other two panels are INVISIBLE. INVISIBLE, unlike
		// GONE, keeps their layout space.
		cardPanel.setVisibility(View.VISIBLE);

		tabMiddle = themeDialog.findViewById(R.id.dialog_theme_tab_middle);
		tabMiddle.setSelected(false);
		cardBackPanel = themeDialog.findViewById(R.id.dialog_cardback_panel);
		FrameLayout cardbackparent = cardBackPanel.findViewById(R.id.cardbackparent);
		// Each PicChooser gets its own parent frame, its picture type, the shared settings and
		// this helper as listener. populate() then fills it.
		cardBackController = new PicChooser(activity, cardbackparent, PicView.PicType.PIC_CARDBACK, this.settings, this);
		cardBackController.populate();
		cardBackPanel.setVisibility(View.INVISIBLE);
		((ScrollViewWithMaxHeight) cardBackPanel).setMaxHeight(Theme.dpToPx(300));

		tabRight = themeDialog.findViewById(R.id.dialog_theme_tab_right);
		tabRight.setSelected(false);
		gameBackPanel = themeDialog.findViewById(R.id.dialog_gameback_panel);
		FrameLayout gamebackparent = gameBackPanel.findViewById(R.id.gamebackparent);
		gameBackController = new PicChooser(activity, gamebackparent, PicView.PicType.PIC_BACKGROUND, this.settings, this);
		gameBackController.populate();
		gameBackPanel.setVisibility(View.INVISIBLE);
		((ScrollViewWithMaxHeight) gameBackPanel).setMaxHeight(Theme.dpToPx(300));
		// The red dots start out matching the activity's new card-back and new game-back flags.
		updateCardBackRedPoint();
		updateGameBackRedPoint();
	}

	private void onDialogShow(DialogInterface di) {
		activity.timerStore.onEvent(TimerStore.TimerEvent.PAUSE);
		activity.setDialogShowing(true);
	}

	private void onDialogDismiss(Runnable runnable, DialogInterface di) {
		activity.timerStore.onEvent(TimerStore.TimerEvent.RESUME);
		activity.setDialogShowing(false);
		// doWhenDismiss runs on every dismissal path, after the timer has resumed. It must not be
		// null, because it is called unconditionally.
		runnable.run();
	}

	private void reportChanges() {
		// This compares against the values from saveState, so show() must have run first.
		// Otherwise the saved strings are null.
		if (!savedCardBack.equals(settings.getCardBack())) {
			EventLogger.logAdEvent("CardBack--" + settings.getCardBack());
			DebugLog.checkDebug("old--" + savedCardBack + "\nnew--" + settings.getCardBack());
		}
		if (!savedGameBack.equals(settings.getBackground())) {
			EventLogger.logAdEvent("GameBack--" + settings.getBackground());
			DebugLog.checkDebug("old--" + savedGameBack + "\nnew--" + settings.getBackground());
		}
		if (settings.getNewCardFile() != savedCardFace) {
			EventLogger.logAdEvent("CardFace--" + settings.getNewCardFile());
			DebugLog.checkDebug("old--" + savedCardFace + "\nnew--" + settings.getNewCardFile());
		}
	}

	/**
	 * Only a card face or card back that differs from its show()-time snapshot is pushed out. The
	 * card back goes through onBackgroundSelected, which also checks the listener. The game
	 * background is not re-sent here.
	 */
	void applyChanges() {
		if (initialCardFace != settings.getNewCardFile() && listener != null) {
			listener.onCardFaceChanged(settings.getNewCardFile());
		}
		if (!initialCardBack.equals(settings.getCardBack())) {
			onBackgroundSelected(PicView.PicType.PIC_CARDBACK, settings.getCardBack());
		}
	}

	public void dismiss(){
		// When the activity is finishing, nothing is dismissed, so the dismiss listener is not
		// triggered from here.
		if (themeDialog != null && !activity.isFinishing()) {
			themeDialog.dismiss();
		}
	}

	private void refreshCardSelection() {
		for (View view : cardButtons) {
			view.setSelected(false);
		}
		// The card file must be between 0 and 5. init checks the range before calling this, and
		// onThemeDialogClick only ever sets values in that range.
		cardButtons.get(settings.getNewCardFile()).setSelected(true);
	}

	void updateCardBackRedPoint() {
		// INVISIBLE is used rather than GONE, so hiding the dot does not shift the tab's layout.
		themeDialog.findViewById(R.id.ivCardbackRedPoint).setVisibility(activity.hasNewCardBack() ? View.VISIBLE : View.INVISIBLE);
	}

	void updateGameBackRedPoint() {
		themeDialog.findViewById(R.id.ivGameBackRedPoint).setVisibility(activity.hasNewGameBack() ? View.VISIBLE : View.INVISIBLE);
	}

	//==========================================================
	//============== Public methods ===================
	//==========================================================

	@Override
	public void onBackgroundSelected(PicView.PicType picType, String picname) {
		if (listener == null)
			return;
		// Any type other than PIC_CARDBACK is treated as a game background.
		if (picType == PicView.PicType.PIC_CARDBACK) {
			listener.onCardBackChanged(picname);
		} else {
			listener.onGameBackChanged(picname);
		}
	}

	@Override
	public void onSelected(PicView.PicType picType) {
		if (listener == null)
			return;
		// When the own-picture slot is tapped, the activity's picker is started. Then the dialog's
		// red dot, the activity's theme selection and the chooser's red dot are all refreshed.
		if (isCardBack(picType)) {
			listener.onCardBackSelected();
			// The own-picture slot was tapped: the player picks the picture.
			activity.pickCardBackPicture();
			updateCardBackRedPoint();
			activity.updateThemeSelected();
			cardBackController.updateRedPoint();
		} else {
			listener.onGameBackSelected();
			activity.pickGameBackPicture();
			updateGameBackRedPoint();
			activity.updateThemeSelected();
			gameBackController.updateRedPoint();
		}
	}

	/**
	 * Gets if card back is selected or game back.
	 *
	 * @param picType The picture type
	 *
	 * @return Card back (true) or game background (false)
	 */
	public boolean isCardBack(PicView.PicType picType) {
		return PicView.PicType.PIC_CARDBACK == picType;
	}

	/**
	 * Gets the game background file name
	 *
	 * @return The game background file name
	 */
	public String getGameBackName() {
		return gameBackController.lastPicName();
	}

	/**
	 * Gets the card back file name
	 *
	 * @return The card back file name
	 */
	public String getCardBackName() {
		return cardBackController.lastPicName();
	}

	/**
	 * On theme dialog click.
	 *
	 * @param v The view was just clicked.
	 */
	public void onThemeDialogClick(View v) {
		// Clicks are ignored when the dialog is closed or not showing, and on views that are
		// already selected. Re-tapping the current tab or card set therefore does nothing.
		if (themeDialog == null || !themeDialog.isShowing())
			return;
		if (v.isSelected())
			return;

		switch (v.getId()) {
		case R.id.dialog_theme_tab_left:
			tabLeft.setSelected(true);
			cardPanel.setVisibility(View.VISIBLE);
			tabMiddle.setSelected(false);
			cardBackPanel.setVisibility(View.INVISIBLE);
			tabRight.setSelected(false);
			gameBackPanel.setVisibility(View.INVISIBLE);
			break;
		case R.id.dialog_theme_tab_middle:
			tabLeft.setSelected(false);
			cardPanel.setVisibility(View.INVISIBLE);
			tabMiddle.setSelected(true);
			cardBackPanel.setVisibility(View.VISIBLE);
			tabRight.setSelected(false);
			gameBackPanel.setVisibility(View.INVISIBLE);
			// This panel was INVISIBLE until now, so its chooser is asked to lay itself out just
			// before the next draw.
			cardBackController.layoutOnPreDraw();
			break;
		case R.id.dialog_theme_tab_right:
			tabLeft.setSelected(false);
			cardPanel.setVisibility(View.INVISIBLE);
			tabMiddle.setSelected(false);
			cardBackPanel.setVisibility(View.INVISIBLE);
			tabRight.setSelected(true);
			gameBackPanel.setVisibility(View.VISIBLE);
			gameBackController.layoutOnPreDraw();
			break;
		// Card sets
		case R.id.dialog_card_btn_bigcard:
			// Big card is the only non-classic set and maps to index 0. The other five set classic
			// and map to indices 1 to 5, matching the order of cardButtons.
			settings.setClassic(false);
			settings.setNewCardFile(0);
			refreshCardSelection();
			break;
		case R.id.dialog_card_btn_classic:
			settings.setClassic(true);
			settings.setNewCardFile(1);
			refreshCardSelection();
			break;
		case R.id.dialog_card_btn_cardset3:
			settings.setClassic(true);
			settings.setNewCardFile(2);
			refreshCardSelection();
			break;
		case R.id.dialog_card_btn_cardset4:
			settings.setClassic(true);
			settings.setNewCardFile(3);
			refreshCardSelection();
			break;
		case R.id.dialog_card_btn_cardset5:
			settings.setClassic(true);
			settings.setNewCardFile(4);
			refreshCardSelection();
			break;
		case R.id.dialog_card_btn_cardset6:
			settings.setClassic(true);
			settings.setNewCardFile(5);
			refreshCardSelection();
			break;
		default:
			break;
		}
	}

	/**
	 * Method to show theme dialog.
	 */
	public void show() {
		if (themeDialog == null)
			return;

		// This snapshot is what applyChanges later compares against to detect a changed face or
		// back.
		initialCardFace = settings.getNewCardFile();
		initialCardBack = settings.getCardBack();

		// The dialog window is sized from CardScale's card width and height with argument 1.
		themeDialog.getWindow().setLayout(CardScale.getCardWidth(1), CardScale.getCardHeight(1));
		if(!activity.isFinishing()) {
			themeDialog.show();
		}

		// saveState runs even when the activity is finishing and the dialog was not shown.
		saveState();
	}

	private void saveState() {
		savedCardBack = settings.getCardBack();
		savedGameBack = settings.getBackground();
		savedCardFace = settings.getNewCardFile();
	}

	public void refreshGameBackPanel(){
		gameBackController.unlockCustom();
	}

	public void refreshCardBackPanel(){
		cardBackController.unlockCustom();
	}
}
