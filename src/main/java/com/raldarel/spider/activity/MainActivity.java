/*
 * Runs one game of the card board: onCreate restores a saved game, replays a saved deal or deals a
 * fresh one, and showGame then addViews make one CardView per card, placed by layoutBoard. Touches
 * come in through onCardTouchUp, which calls play or dealFromStock; both snapshot the face-up
 * cards and foundation size, change the game, then call afterStep to slide, flip and check for a
 * win. The fields game, cardViews, animations, hintAnimator and victoryView are shared by these
 * paths, and isInputDisabled reads several of them to hold input back. A win runs onWon, then
 * playVictory and endVictory, then the settlement, onSettlementFinished and onDone, which deals
 * again. onPause saves the game, its deal, the undo flags and the stats, and a one-second clock
 * runs only while the activity is resumed.
 */
package com.raldarel.spider.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bumstudiocoltd.spidersolitaire.R;
import com.raldarel.spider.activity.timer.TimerStore;
import com.raldarel.spider.ads.GoogleAdDetector;
import com.raldarel.spider.billing.GameFeatures;
import com.raldarel.spider.cardanimation.CardAnimationManager;
import com.raldarel.spider.challenge.ChallengeStats;
import com.raldarel.spider.daily.challenge.CrownCounter;
import com.raldarel.spider.daily.challenge.DailyChallengeFragment;
import com.raldarel.spider.daily.challenge.DailyChallengeRepository;
import com.raldarel.spider.game.Game;
import com.raldarel.spider.game.GameSettings;
import com.raldarel.spider.helper.GameFileStore;
import com.raldarel.spider.helper.GamesHelper;
import com.raldarel.spider.model.Card;
import com.raldarel.spider.model.GameResult;
import com.raldarel.spider.model.IntArrayBundle;
import com.raldarel.spider.model.Pile;
import com.raldarel.spider.model.PileGroup;
import com.raldarel.spider.model.RtLog;
import com.raldarel.spider.orientation.OrientationInterAd;
import com.raldarel.spider.recommend.RecommendAd;
import com.raldarel.spider.slide.SlideAnimator;
import com.raldarel.spider.util.CardScale;
import com.raldarel.spider.util.Theme;
import com.raldarel.spider.util.UpdateChecker;
import com.raldarel.spider.view.CardDesktop;
import com.raldarel.spider.view.CardTouchListener;
import com.raldarel.spider.view.CardView;
import com.raldarel.spider.view.SettingDialog;
import com.raldarel.spider.view.StatisticsDialog;
import com.raldarel.spider.view.ThemeDialogHelper;
import com.raldarel.spider.view.ThreeButtonDialog;
import com.raldarel.spider.view.VictoryDialog;
import com.sytefen.screen.black.detector.BlackScreenDetector;
import com.utility.ad.AdConfig;
import com.utility.ad.banner.BannerAd;
import com.utility.ad.banner.BannerAdListener;
import com.utility.ad.interstitial.AdEventListener;
import com.utility.ad.interstitial.BaseAd;
import com.utility.config.ConfigCenter;

import org.cymetec.app.effects.ParticleShower;
import org.json.JSONException;
import org.json.JSONObject;
import org.raltaria.AnimationSetGroup;
import org.raltaria.PathAnimationFactory;
import org.threeten.bp.LocalDate;
import org.valmedex.core.AdHelper;
import org.valmedex.core.LaunchCounter;
import org.valmedex.core.RateHelper;
import org.valmedex.core.RateLogger;
import org.valmedex.core.SettingsStore;
import org.valmedex.state.AtBeginFlag;
import org.valmedex.state.HintFlag;
import org.valmedex.state.SplashFlag;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The launcher: the board and everything played on it, with the dialogs, the daily challenge,
 * the store, ads and the remote config around it.
 */
public class MainActivity extends FragmentActivity
        implements SettlementFragment.SettlementCallback, VictoryDialog.OnDoneListener,
        DailyChallengeFragment.OnDateSelectedListener, ThemeDialogHelper.ThemeDialogListener {
    /**
     * Shared by every CardView; set before the first one is made.
     */
    public static View.OnTouchListener cardTouchListener;

    /**
     * Request codes for the picture picker; onActivityResult copies a result only for these two,
     * and PICK_CARD_BACK chooses the card back file name over the background one.
     */
    static final int PICK_CARD_BACK = 11;
    static final int PICK_BACKGROUND = 12;
    /**
     * openStore pairs PRODUCTS by index with its five buy buttons, so this order must match that
     * array; each sku is PACKAGE followed by the entry, e.g. PACKAGE + "noads".
     */
    static final String PACKAGE = "com.bumstudiocoltd.spidersolitaire.";
    static final String[] PRODUCTS = {"tie1", "tie3", "tie5", "tie10", "noads"};
    /** Seconds without a move before the automatic hint shows. */
    static final int AUTO_HINT_DELAY = 30;

    /**
     * Receives RESUME, PAUSE, NEW_GAME and USER_TOUCH events; the clock advances the game only
     * while it reports running.
     */
    public TimerStore timerStore;

    private SharedPreferences prefs;
    private GameSettings settings;
    private GameFeatures features;
    /**
     * Loaded in onCreate and replaced by an empty PileGroup when nothing is stored; saved on
     * pause, after a counted loss, after a win and when cleared from the statistics dialog.
     */
    private PileGroup stats;
    private Game game;
    /** The initial layout of the deal in play, saved as board.dat. */
    private IntArrayBundle deal;
    /** The day of the daily challenge in play, or null. */
    private LocalDate dailyDate;

    private CardDesktop board;
    private TextView status;
    private TextView stockCount;
    /**
     * One view per card of the game in play, rebuilt by addViews; layoutBoard, afterStep and the
     * hint code look every card up here.
     */
    private final Map<Card, CardView> cardViews = new HashMap<>();
    /**
     * Placeholder views, one per column, placed at the top of each column under its cards.
     */
    private final CardView[] spots = new CardView[Game.COLUMNS];
    private CardView stockView;
    private CardView foundationView;
    /**
     * Set by sizeCards from the screen width; a drag is mapped to a column by dividing the dragged
     * view's centre x by it.
     */
    private int columnWidth;
    private int cardWidth;
    private int cardHeight;

    /**
     * Set by onWon and cleared by showGame; while true the clock stops, undo and hints do nothing,
     * and newGame records no loss.
     */
    private boolean gameOver;
    /**
     * Count of slides started by place that have not yet ended; input is refused while it is above
     * zero.
     */
    private int animations;
    /**
     * Clock ticks since the last step or the last game shown; only counted while the auto hint
     * setting is on.
     */
    private int idleSeconds;
    /**
     * Non-null exactly while a hint glows; isHintRunning reads it and cancelHintAnimation sets it
     * back to null.
     */
    private ValueAnimator hintAnimator;
    /**
     * The views enlarged by the glow pad for the current hint; cancelHintAnimation deselects their
     * cards and empties the list.
     */
    private final List<CardView> hinted = new ArrayList<>();
    /**
     * Set by the dialogs through the setters below; either flag being true makes isInputDisabled
     * refuse touches.
     */
    private boolean dialogShowing;
    private boolean dailyShowing;
    private ThemeDialogHelper themeHelper;
    private final ParticleShower particleShower = new ParticleShower();
    /**
     * The overlay that features.showAnimation adds, held while the victory plays; while it is set,
     * input is refused and the layout-change listener leaves the board alone.
     */
    private View victoryView;
    /**
     * playVictory sets only one of these two, depending on the kind of animation it chose;
     * stopVictory ends whichever is set.
     */
    private AnimatorSet victoryAnimation;
    private AnimationSetGroup victoryPaths;
    private VictoryDialog victoryDialog;

    private GamesHelper gamesHelper;
    private final RateHelper rateHelper = new RateHelper();
    private ConfigCenter configCenter;
    private UpdateChecker updateChecker;
    private BannerAd banner;
    private OrientationInterAd interstitial;
    private RecommendAd recommendAd;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted on the main looper from onResume and removed in onPause; it reposts itself on every
     * tick, also when nothing advances, so it keeps running while resumed.
     */
    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            if (timerStore.isRunning() && !gameOver) {
                game.tick();
                updateStatus();
                // Pre-increment with == fires only on the tick that reaches AUTO_HINT_DELAY; later
                // ticks pass the value, so no second hint shows until a step or a new game resets
                // the count.
                if (settings.isAutoHint() && ++idleSeconds == AUTO_HINT_DELAY && !isHintRunning()) {
                    showHint(false);
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Registered in onCreate for two local actions: "cardbackpic" refreshes the card backs, and
     * the other action in the filter, "backgroundpic", refreshes the board background.
     */
    private final BroadcastReceiver picReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cardbackpic".equals(intent.getAction())) {
                onCardBackChanged(settings.getCardBack());
            } else {
                onGameBackChanged(settings.getBackground());
            }
        }
    };

    /**
     * Reports to GoogleAdDetector when a monitored activity is created and when a check finds a
     * black screen; added in onCreate and removed in onDestroy.
     */
    private final BlackScreenDetector.Listener blackScreenListener = new BlackScreenDetector.Listener() {
        @Override
        public void onMonitoredActivityCreated(Activity activity) {
            GoogleAdDetector.logAdDetectShow();
        }

        @Override
        public void onCheckResult(Activity activity, BlackScreenDetector.Result result) {
            if (result == BlackScreenDetector.Result.BLACK) GoogleAdDetector.logAdDetectBlack();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made first: an overlay restored by super.onCreate pauses and resumes it.
        timerStore = new TimerStore(this);
        super.onCreate(savedInstanceState);
        // Counted only on a fresh start, not when the activity is recreated from saved state.
        if (savedInstanceState == null) LaunchCounter.recordLaunch();
        prefs = SettingsStore.getPrefs(this);
        stats = GameFileStore.loadStats();
        // Settings are read before a null stats is replaced, so getInstance is told whether stored
        // stats existed.
        settings = GameSettings.getInstance(prefs, stats == null);
        if (stats == null) stats = new PileGroup();
        Theme.initMetrics(this);
        applyOrientation();
        cardTouchListener = new CardTouchListener(this);
        Card.setArtStyle(settings.getNewCardFile());
        rateHelper.init(prefs, null);

        setContentView(R.layout.activity_main);
        board = findViewById(R.id.board);
        status = findViewById(R.id.status);
        findViewById(R.id.btnNew).setOnClickListener(v -> askNewGame());
        findViewById(R.id.btnUndo).setOnClickListener(v -> undo());
        findViewById(R.id.btnHint).setOnClickListener(v -> hint());
        findViewById(R.id.btnDaily).setOnClickListener(v -> openDaily());
        findViewById(R.id.btnStats).setOnClickListener(v -> openStatistics());
        findViewById(R.id.btnSettings).setOnClickListener(v -> openSettings());
        findViewById(R.id.btnTheme).setOnClickListener(v -> openTheme());
        findViewById(R.id.btnStore).setOnClickListener(v -> openStore());
        applyLeftHand();
        // Card sizes must be known before addViews makes views, which happens further down when a
        // game is shown.
        sizeCards();

        features = new GameFeatures(this, settings, prefs);
        features.setStats(stats);
        features.applyBackground();
        gamesHelper = new GamesHelper();
        gamesHelper.connect(this);
        features.setGamesHelper(gamesHelper);
        features.initBilling();
        // Only a real size change resets the background and lays the board out again; layout
        // passes at the same size leave the cards where they are.
        board.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight,
                                         oldBottom) -> {
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                board.setBackground(features.getBackgroundDrawable());
                // While the victory plays, endVictory lays the board out when it ends.
                if (victoryView == null) layoutBoard(false);
            }
        });
        IntentFilter filter = new IntentFilter("cardbackpic");
        filter.addAction("backgroundpic");
        LocalBroadcastManager.getInstance(this).registerReceiver(picReceiver, filter);

        // Long.MIN_VALUE means no daily challenge; any other stored value is the epoch day of the
        // daily game in play, so it survives a restart.
        long daily = prefs.getLong("daily_date", Long.MIN_VALUE);
        dailyDate = daily == Long.MIN_VALUE ? null : LocalDate.ofEpochDay(daily);
        Game saved = GameFileStore.loadGame();
        deal = GameFileStore.loadBoard();
        // An unfinished saved game comes back with its undo flags; with no saved game but a stored
        // deal, that deal is replayed from its start; otherwise, including a saved game already
        // won, a fresh random non-daily deal is made.
        if (saved != null && !saved.isWon()) {
            RtLog log = GameFileStore.loadRtLog();
            if (log != null) saved.setUndoFlags(log.getUndoFlags());
            showGame(saved);
        } else if (saved == null && deal != null) {
            showGame(new Game(settings.getLevel(), deal));
        } else {
            setDailyDate(null);
            startDeal(settings.getLevel(), new Random().nextLong());
        }

        BlackScreenDetector.addListener(blackScreenListener);
        AdConfig.init(this, 1, 0);
        configCenter = new ConfigCenter(this, com.raldarel.spider.util.AdConfig.buildAdConfigJson(),
                getString(R.string.config_host));
        updateChecker = new UpdateChecker(configCenter, this);
        // The listener posts to the main handler and does nothing once the activity is finishing;
        // otherwise it rebuilds the ads from the new config and checks for an update again.
        configCenter.setUpdateListener(() -> handler.post(() -> {
            if (isFinishing()) return;
            createAds();
            updateChecker.checkForUpdate(handler);
        }));
        // Ads are built first from the config at hand, then again when the fetch below reports an
        // update.
        createAds();
        configCenter.fetchAsync(this);
        updateChecker.checkForUpdate(handler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        timerStore.onEvent(TimerStore.TimerEvent.RESUME);
        features.onResume();
        // Starts the one-second clock; onPause removes it, so it only runs while the activity is
        // resumed.
        handler.postDelayed(clock, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        timerStore.onEvent(TimerStore.TimerEvent.PAUSE);
        features.onPause();
        handler.removeCallbacks(clock);
        // What onCreate needs to come back is written here: the game, its starting deal, the undo
        // flags and the stats.
        GameFileStore.saveGame(game);
        GameFileStore.saveBoard(deal);
        GameFileStore.saveRtLog(new RtLog(), game.getUndoFlags());
        GameFileStore.saveStats(stats);
    }

    @Override
    protected void onStop() {
        super.onStop();
        features.scheduleNotification();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the clock and anything still posted, and detaches the config and update listeners
        // so nothing reaches this activity afterwards.
        handler.removeCallbacksAndMessages(null);
        configCenter.setUpdateListener(null);
        updateChecker.stopChecks();
        destroyBanner();
        BlackScreenDetector.removeListener(blackScreenListener);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(picReceiver);
        features.disposeBilling();
        gamesHelper.disconnect();
    }

    /**
     * A turned screen: a victory animation ends as a touch ends it, then the same game on cards
     * sized for the new width, the banner and the interstitial for the new orientation, a victory
     * dialog sized again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (interstitial != null) interstitial.setOrientation(newConfig.orientation);
        // The victory is ended before views are rebuilt, since endVictory lays out the board and
        // opens the settlement.
        stopVictory();
        sizeCards();
        CardView.recycleAll();
        // Cancelled before addViews, so the glow list holds no views that are about to be removed.
        cancelHintAnimation();
        addViews();
        createBanner();
        if (victoryDialog != null && victoryDialog.isShowing()) victoryDialog.relayout();
    }

    /**
     * Ten columns across the screen's width, the cards a little narrower than a column.
     */
    private void sizeCards() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        CardScale.setWidthScale(screenWidth);
        CardScale.setHeightScale(getResources().getDisplayMetrics().heightPixels);
        // If Game.COLUMNS is 10, a 1080 px wide screen gives columnWidth 108, cardWidth 108 * 11 /
        // 12 = 99 and cardHeight 99 * 7 / 5 = 138 after integer division.
        columnWidth = screenWidth / Game.COLUMNS;
        cardWidth = columnWidth * 11 / 12;
        cardHeight = cardWidth * 7 / 5;
        CardView.setCardWidth(cardWidth);
        CardView.setCardHeight(cardHeight);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        features.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data, made while the theme dialog is open, goes on; every
        // other result, billing ones included after features has seen them, stops here.
        if ((requestCode != PICK_CARD_BACK && requestCode != PICK_BACKGROUND)
                || resultCode != RESULT_OK || data == null || themeHelper == null) {
            return;
        }
        boolean cardBack = requestCode == PICK_CARD_BACK;
        // The picture is written to the app's private file under the name the theme dialog uses
        // for that slot; MODE_PRIVATE overwrites any earlier file of that name.
        String name = cardBack ? themeHelper.getCardBackName() : themeHelper.getGameBackName();
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = openFileOutput(name, MODE_PRIVATE)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream, or 0.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (cardBack) {
            themeHelper.refreshCardBackPanel();
        } else {
            themeHelper.refreshGameBackPanel();
        }
    }

    /**
     * Builds the banner and the interstitials from the config's "ad" object, unless the player
     * bought no ads.
     */
    private void createAds() {
        // Nothing more is built when createBanner returns false: ads blocked or the banner config
        // could not be read.
        if (!createBanner()) return;
        try {
            JSONObject ad = configCenter.getJsonObject("ad");
            // One interstitial per orientation, chosen by the orientation given here;
            // onConfigurationChanged passes each new orientation on.
            interstitial = new OrientationInterAd(getResources().getConfiguration().orientation,
                    AdConfig.createInterstitialAd(ad.getJSONObject("portInterstitial")),
                    AdConfig.createInterstitialAd(ad.getJSONObject("landInterstitial")));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Of these callbacks only onAdShown does anything: it logs the placement id.
        interstitial.setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(BaseAd ad) {
            }

            @Override
            public void onAdShown(BaseAd ad, String placementName, String placementId) {
                AdHelper.logAdStartup(placementId);
            }

            @Override
            public void onAdFailed(BaseAd ad) {
            }

            @Override
            public void onAdClicked(BaseAd ad) {
            }

            @Override
            public void onAdClosed(BaseAd ad) {
            }
        });
        // Made only after both interstitials were built from the config.
        recommendAd = new RecommendAd(this, features);
    }

    /**
     * The config's banner for the screen's orientation under the board; false when the player
     * bought no ads or the config has none.
     */
    private boolean createBanner() {
        // Any earlier banner is destroyed first, so calling this again on rotation replaces it.
        destroyBanner();
        if (AdHelper.isAdBlocked(prefs)) return false;
        try {
            int orientation = getResources().getConfiguration().orientation;
            // The key follows the current orientation: "landBanner" in landscape, "portBanner"
            // otherwise.
            banner = AdConfig.createBannerAd(configCenter.getJsonObject("ad").getJSONObject(
                    orientation == Configuration.ORIENTATION_LANDSCAPE ? "landBanner" : "portBanner"));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // A null banner still returns true, so createAds goes on to build the interstitials.
        if (banner != null) {
            banner.setListener(new BannerAdListener() {
                @Override
                public void onAdLoaded(BannerAd ad) {
                }

                @Override
                public void onAdShown(BannerAd ad) {
                }

                @Override
                public void onAdClicked(BannerAd ad) {
                }
            });
            banner.show(findViewById(R.id.adContainer));
            banner.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * An ad break: the house ad while it may recommend, else an interstitial. The flags tell the
     * ad log where the break is.
     */
    private void showInterstitial(boolean atBegin, boolean hint, boolean splash) {
        // The three flags are set before either ad shows, so they describe this break.
        if (interstitial == null || AdHelper.isAdBlocked(prefs)) return;
        AtBeginFlag.setActive(atBegin);
        HintFlag.setActive(hint);
        SplashFlag.setActive(splash);
        // The house ad comes first whenever it can show; the interstitial only when it cannot.
        if (recommendAd != null && recommendAd.canShow()) {
            recommendAd.show();
        } else {
            interstitial.show();
        }
    }

    public void destroyBanner() {
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
    }

    /**
     * Deals a new game in the given suit mode; the same seed deals the same game.
     */
    private void startDeal(int suitMode, long seed) {
        Game fresh = new Game(suitMode, seed);
        // The starting layout is kept so a later start with no saved game can rebuild this same
        // deal.
        deal = fresh.getLayout();
        timerStore.onEvent(TimerStore.TimerEvent.NEW_GAME);
        showGame(fresh);
        // Only the column cards fade in; stock and foundation views are hidden by layoutBoard.
        List<View> dealt = new ArrayList<>();
        for (int c = 0; c < Game.COLUMNS; c++) {
            for (Card card : game.getColumn(c)) dealt.add(cardViews.get(card));
        }
        org.cymetec.app.effects.ViewAnimations.fadeIn(dealt, 300, 10);
        View bar = findViewById(R.id.bar);
        // A nonzero translation means the bar was moved off after a win; it is zeroed and then
        // slid in from the bottom.
        if (bar.getTranslationY() != 0) {
            bar.setTranslationY(0);
            SlideAnimator.slideIn(bar, SlideAnimator.Direction.BOTTOM).start();
        }
        features.playSound(1);
    }

    /**
     * Asks for one, two or four suits and deals in that mode.
     */
    private void askNewGame() {
        // Negative (one suit) saves level 0, neutral (two suits) 1, positive (four suits) 2; the
        // level is saved before newGame reads it.
        DialogInterface.OnClickListener pick = (dialog, which) -> {
            settings.setLevel(which == DialogInterface.BUTTON_NEGATIVE ? 0
                    : which == DialogInterface.BUTTON_NEUTRAL ? 1 : 2);
            settings.save();
            dialog.dismiss();
            newGame(null);
        };
        new ThreeButtonDialog.ThreeButtonDialogBuilder(this)
                .setMessage(getString(R.string.new_game))
                .setNegativeButton(R.string.one_suit, pick)
                .setNeutralButton(R.string.two_suits, pick)
                .setPositiveButton(R.string.four_suits, pick)
                .create().show();
    }

    /**
     * Deals a new game, the daily challenge of the given day when there is one; a game in
     * progress counts as lost.
     */
    private void newGame(LocalDate day) {
        // A game not over with at least one move counts as a loss before it is replaced; an
        // untouched deal does not, nor does a won one, since onWon set gameOver.
        if (!gameOver && game.getMoves() > 0) {
            features.recordLoss();
            GameFileStore.saveStats(stats);
        }
        setDailyDate(day);
        // A daily game is seeded by its epoch day, so a given day at a given level deals the same
        // game each time; other games take a random seed.
        startDeal(settings.getLevel(), day != null ? day.toEpochDay() : new Random().nextLong());
    }

    /**
     * Stored in prefs as an epoch day under "daily_date" for onCreate to restore; null removes the
     * key.
     */
    private void setDailyDate(LocalDate day) {
        dailyDate = day;
        if (day == null) {
            prefs.edit().remove("daily_date").apply();
        } else {
            prefs.edit().putLong("daily_date", day.toEpochDay()).apply();
        }
    }

    /**
     * Shows a game, a new deal or a saved one: hints, the idle count and the game's time start
     * from here.
     */
    private void showGame(Game shown) {
        // Cancelled before the game changes, since the glowing views belong to the game being
        // replaced.
        cancelHintAnimation();
        game = shown;
        gameOver = false;
        idleSeconds = 0;
        features.setGame(game);
        // The start time comes from the game's own time, so a saved game resumes with its elapsed
        // seconds.
        features.setStartTime(game.getTime());
        addViews();
    }

    /**
     * Makes a view for every card and spot of the game and lays them out.
     */
    private void addViews() {
        // Everything is rebuilt: views of an earlier game or size go first, and the spots are
        // added before the cards so cards draw above them.
        board.removeAllViews();
        cardViews.clear();
        for (int c = 0; c < Game.COLUMNS; c++) {
            spots[c] = addSpot(Card.CardType.TYPE_EMPTY);
        }
        foundationView = addSpot(Card.CardType.TYPE_FOUNDATION);
        stockView = addSpot(Card.CardType.TYPE_STOCK);
        stockCount = new TextView(this);
        stockCount.setTextColor(0xffffffff);
        stockCount.setTextSize(20);
        board.addView(stockCount);
        // Stock, foundation and columns together, so every card of the game gets its view.
        List<Card> cards = new ArrayList<>(game.getStock());
        cards.addAll(game.getFoundation());
        for (int c = 0; c < Game.COLUMNS; c++) {
            cards.addAll(game.getColumn(c));
        }
        for (Card card : cards) {
            CardView view = new CardView(card, 0, 0, cardWidth, cardHeight, this);
            cardViews.put(card, view);
            board.addView(view);
        }
        // Before the board is measured this returns without placing anything; the layout-change
        // listener in onCreate places the views once the board has a size.
        layoutBoard(false);
        updateStatus();
    }

    private CardView addSpot(Card.CardType type) {
        CardView spot = new CardView(type, 0, 0, cardWidth, cardHeight, this);
        board.addView(spot);
        return spot;
    }

    /**
     * Places every view: the foundation and the stock in the top row (mirrored for the left hand),
     * the ten columns below them, face-down cards closer together than face-up ones.
     */
    private void layoutBoard(boolean animate) {
        int width = board.getWidth();
        int height = board.getHeight();
        if (width == 0 || height == 0) return;
        // Centres a card in its column: columnWidth 108 and cardWidth 99 give a margin of 4.
        int margin = (columnWidth - cardWidth) / 2;
        boolean leftHand = settings.isLeftHand();
        int stockX = leftHand ? margin : width - columnWidth + margin;
        int foundationX = leftHand ? width - columnWidth + margin : margin;
        // Completed runs fan one third of a card width toward the board's middle: rightward from
        // the left-hand slot, leftward from the right-hand one.
        int runStep = leftHand ? -cardWidth / 3 : cardWidth / 3;
        place(stockView, stockX, margin, false);
        place(foundationView, foundationX, margin, false);
        // Number of deals left; with ten columns, 50 cards in the stock show as 5, and an empty
        // stock shows no text.
        int deals = game.getStock().size() / Game.COLUMNS;
        stockCount.setText(deals > 0 ? String.valueOf(deals) : "");
        // Measured with unspecified size, then centred over the stock spot and raised above it.
        stockCount.measure(0, 0);
        stockCount.layout(stockX + (cardWidth - stockCount.getMeasuredWidth()) / 2,
                margin + (cardHeight - stockCount.getMeasuredHeight()) / 2,
                stockX + (cardWidth + stockCount.getMeasuredWidth()) / 2,
                margin + (cardHeight + stockCount.getMeasuredHeight()) / 2);
        stockCount.bringToFront();

        // Stock cards stay hidden; the stock spot and its count stand for them.
        for (Card card : game.getStock()) {
            cardViews.get(card).setVisibility(View.GONE);
        }
        List<Card> foundation = game.getFoundation();
        for (int i = 0; i < foundation.size(); i++) {
            CardView view = cardViews.get(foundation.get(i));
            // Only the King that heads each completed run shows.
            view.setVisibility(i % 13 == 0 ? View.VISIBLE : View.GONE);
            // i / 13 picks the run: cards 0 to 12 sit at foundationX, cards 13 to 25 one runStep
            // further, and so on.
            place(view, foundationX + i / 13 * runStep, margin, animate);
            view.bringToFront();
        }

        int top = margin * 2 + cardHeight;
        for (int c = 0; c < Game.COLUMNS; c++) {
            int x = c * columnWidth + margin;
            place(spots[c], x, top, false);
            List<Card> column = game.getColumn(c);
            int down = cardHeight / 8;
            int up = cardHeight / 4;
            int needed = 0;
            // Counts the gaps above every card but the last, since the last card's full height is
            // in room. With cardHeight 138, down is 17 and up 34; five face-down then six face-up
            // cards need 5 * 17 + 5 * 34 = 255.
            for (int i = 0; i < column.size() - 1; i++) {
                needed += column.get(i).isFaceUp() ? up : down;
            }
            int room = height - top - cardHeight - margin;
            // The gaps shrink in proportion when the column would run off the bottom; with room
            // 200 the example gives down 17 * 200 / 255 = 13 and up 34 * 200 / 255 = 26. The
            // needed > 0 test keeps the division off zero.
            if (needed > room && needed > 0) {
                down = down * room / needed;
                up = up * room / needed;
            }
            int y = top;
            for (Card card : column) {
                CardView view = cardViews.get(card);
                // Column cards are made visible again, undoing GONE from an earlier stock or
                // foundation place.
                view.setVisibility(View.VISIBLE);
                place(view, x, y, animate);
                view.bringToFront();
                y += card.isFaceUp() ? up : down;
            }
        }
    }

    /**
     * Moves a view to a place, sliding it there when asked; input waits for the slides to end.
     */
    private void place(final CardView view, final int x, final int y, boolean animate) {
        final int fromX = view.getLeft();
        final int fromY = view.getTop();
        // Jumps without a slide when not animating, already in place, or not visible; the jump
        // also resets an enlarged hint view to card size.
        if (!animate || fromX == x && fromY == y || view.getVisibility() != View.VISIBLE) {
            view.layout(x, y, x + cardWidth, y + cardHeight);
            return;
        }
        // A 150 ms slide from the old top-left corner, truncated to whole pixels on each frame.
        ValueAnimator slide = ValueAnimator.ofFloat(0f, 1f).setDuration(150);
        slide.addUpdateListener(animation -> {
            float f = animation.getAnimatedFraction();
            int left = (int) (fromX + (x - fromX) * f);
            int top = (int) (fromY + (y - fromY) * f);
            view.layout(left, top, left + cardWidth, top + cardHeight);
        });
        // onAnimationEnd also runs after a cancel, so the counter comes back down either way.
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animations--;
            }
        });
        // Counted before start, so isInputDisabled sees the slide from its first frame.
        animations++;
        slide.start();
    }

    /**
     * A snapshot taken before a step, so afterStep can tell which cards turned.
     */
    private Set<Card> faceUpCards() {
        Set<Card> up = new HashSet<>();
        for (Card card : cardViews.keySet()) {
            if (card.isFaceUp()) up.add(card);
        }
        return up;
    }

    /**
     * Shows the board after a step: slides the cards, flips those that turned, bursts the suit of
     * a run that reached the foundation, and ends a won game.
     */
    private void afterStep(Set<Card> upBefore, int runsBefore) {
        idleSeconds = 0;
        // Cards are placed first, then the flips start on views already on their way.
        layoutBoard(true);
        boolean flipped = false;
        // A card up now but not before flips to show; one down now but up before, as after an
        // undo, flips to hide.
        for (Map.Entry<Card, CardView> entry : cardViews.entrySet()) {
            boolean wasUp = upBefore.contains(entry.getKey());
            if (entry.getKey().isFaceUp() && !wasUp) {
                entry.getValue().flipShow();
                flipped = true;
            } else if (!entry.getKey().isFaceUp() && wasUp) {
                entry.getValue().flipHide();
            }
        }
        // One flip sound per step, however many cards turned.
        if (flipped) features.playSound(2);
        List<Card> foundation = game.getFoundation();
        // The second argument holds the foundation's card count before the step; any growth means
        // a run was completed, and the burst takes the suit of the foundation's last card.
        if (foundation.size() > runsBefore) {
            particleShower.startBurst(this, foundationView, Theme.isTablet(),
                    foundation.get(foundation.size() - 1).getSuit());
        }
        updateStatus();
        if (game.isWon()) onWon();
    }

    public boolean onCardTouchUp(CardView view, boolean isDragged, boolean isInBounds) {
        // Every touch release reaches the timer, even one that moves nothing.
        timerStore.onEvent(TimerStore.TimerEvent.USER_TOUCH);
        Card card = view.getCard();
        // A spot has no card; only a tap released inside the stock spot deals.
        if (card == null) {
            return view == stockView && !isDragged && isInBounds && dealFromStock();
        }
        boolean moved = false;
        if (isDragged) {
            // The drop column comes from the view's centre: left 250 and width 99 with columnWidth
            // 108 give (250 + 49) / 108 = 2; drops past either edge are clamped to the first or
            // last column.
            int column = (view.getLeft() + view.getWidth() / 2) / columnWidth;
            moved = play(card, Math.max(0, Math.min(Game.COLUMNS - 1, column)));
        } else if (isInBounds && settings.isTapMove()) {
            int target = game.getBestTarget(card);
            // A negative target means the card has nowhere to go.
            if (target >= 0) {
                moved = play(card, target);
            } else {
                features.playSound(4);
            }
        }
        // A refused or absent move slides the cards back to their places.
        if (!moved) layoutBoard(true);
        return moved;
    }

    /**
     * Moves the run starting with the card onto the column, with its sounds; false when refused.
     */
    private boolean play(Card card, int column) {
        // Snapshots taken before the move so afterStep can compare.
        Set<Card> upBefore = faceUpCards();
        int runsBefore = game.getFoundation().size();
        if (!game.move(card, column)) {
            features.playSound(4);
            return false;
        }
        features.playSound(3);
        afterStep(upBefore, runsBefore);
        return true;
    }

    private boolean dealFromStock() {
        // A refused deal with cards left in the stock gets a message; an empty stock only plays
        // the refusal sound.
        if (!game.canDeal()) {
            if (!game.getStock().isEmpty()) {
                showMessage(getString(R.string.can_not_deal));
            }
            features.playSound(4);
            return false;
        }
        Set<Card> upBefore = faceUpCards();
        int runsBefore = game.getFoundation().size();
        game.deal();
        features.playSound(1);
        afterStep(upBefore, runsBefore);
        return true;
    }

    private void undo() {
        // Any hint glow is cleared first, even when the undo itself is refused.
        cancelHintAnimation();
        if (gameOver || isInputDisabled()) return;
        Set<Card> upBefore = faceUpCards();
        if (game.undo()) {
            // The foundation size after the undo is passed, so taking a run back never sets off
            // the burst.
            afterStep(upBefore, game.getFoundation().size());
        } else {
            features.playSound(4);
        }
    }

    /**
     * The Hint button: a hint paid with a magic stick; with none left the store opens.
     */
    private void hint() {
        // A second press while a hint glows only turns it off.
        if (isHintRunning()) {
            cancelHintAnimation();
            return;
        }
        if (gameOver || isInputDisabled()) return;
        if (!features.hasCoins()) {
            showMessage(getString(R.string.get_magic_stick));
            openStore();
            return;
        }
        // The ad break follows only a paid hint that found a move.
        if (showHint(true)) showInterstitial(false, true, false);
    }

    /**
     * Shows a legal move: the run and the card it goes onto glow until the next touch. A paid hint
     * spends a magic stick; with no move left the player is told so.
     */
    private boolean showHint(boolean paid) {
        // move[0] is the source column, move[1] the index where the run starts in it, and move[2]
        // the target column.
        int[] move = game.findHint();
        if (move == null) {
            if (paid) showMessage(getString(R.string.nomoves));
            return false;
        }
        // A stick is spent only once a move is known.
        if (paid) features.spendCoin();
        // The run from move[1] to the end of the source column, plus the target's top card when
        // the target is not empty.
        List<Card> cards = new ArrayList<>(game.getColumn(move[0]).subList(move[1],
                game.getColumn(move[0]).size()));
        List<Card> target = game.getColumn(move[2]);
        if (!target.isEmpty()) cards.add(target.get(target.size() - 1));
        // Each hinted view grows by the glow pad on all four sides; cancelHintAnimation lays the
        // board out again to shrink them back.
        int pad = CardView.getGlowPad();
        for (Card card : cards) {
            card.setSelected(true);
            CardView view = cardViews.get(card);
            view.layout(view.getLeft() - pad, view.getTop() - pad, view.getRight() + pad,
                    view.getBottom() + pad);
            hinted.add(view);
        }
        // Alpha goes from 1 to 0.3 over 600 ms and back, repeating until cancelled.
        hintAnimator = ValueAnimator.ofFloat(1f, 0.3f).setDuration(600);
        hintAnimator.setRepeatMode(ValueAnimator.REVERSE);
        hintAnimator.setRepeatCount(ValueAnimator.INFINITE);
        hintAnimator.addUpdateListener(animation -> {
            for (CardView view : hinted) {
                view.setGlowAlpha((float) animation.getAnimatedValue());
            }
        });
        hintAnimator.start();
        return true;
    }

    public boolean isHintRunning() {
        return hintAnimator != null;
    }

    public void cancelHintAnimation() {
        if (hintAnimator == null) return;
        hintAnimator.cancel();
        hintAnimator = null;
        for (CardView view : hinted) {
            view.getCard().setSelected(false);
            view.invalidate();
        }
        hinted.clear();
        // This layout restores the hinted views to card size.
        layoutBoard(false);
    }

    /**
     * A won game: records it, slides the button bar away, then plays a victory animation if the
     * player wants one, and shows the settlement overlay.
     */
    private void onWon() {
        // Set first, so the clock, hints and undo stop while the win is recorded.
        gameOver = true;
        cancelHintAnimation();
        features.submitCurrentScores();
        GameFileStore.saveStats(stats);
        features.incrementAchievements();
        // KEY_WIN_TOTAL is written as one more than rateHelper reports, with a synchronous commit.
        prefs.edit().putInt("KEY_WIN_TOTAL", rateHelper.getWinTotal() + 1).commit();
        // A daily win is recorded with the challenge day and today, then the daily date is cleared
        // so the next deal is not a daily.
        if (dailyDate != null) {
            DailyChallengeRepository.getInstance().recordResult(dailyDate, LocalDate.now());
            ChallengeStats.logChallengeComplete(dailyDate);
            features.submitCrownSum();
            setDailyDate(null);
        }
        SlideAnimator.slideOut(findViewById(R.id.bar), SlideAnimator.Direction.BOTTOM).start();
        if (settings.isVictoryAnim()) {
            features.showAnimation();
            ViewGroup content = findViewById(android.R.id.content);
            // The content's last child is taken as the overlay just added by
            // features.showAnimation.
            victoryView = content.getChildAt(content.getChildCount() - 1);
            victoryView.setOnTouchListener((v, event) -> {
                stopVictory();
                return true;
            });
            // Posted so it runs after the overlay is attached; if the victory ended meanwhile,
            // playVictory sees a null victoryView and returns.
            victoryView.post(this::playVictory);
        } else {
            new SettlementFragment().showDialog(this);
        }
    }

    /**
     * One of the card animations over the board, or the cards of the eight runs along paths in
     * rows of thirteen; the settlement overlay follows when it ends.
     */
    private void playVictory() {
        if (victoryView == null) return;
        Animator.AnimatorListener done = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                endVictory();
            }
        };
        CardAnimationManager animationManager = CardAnimationManager.INSTANCE;
        // When rollChance passes, a random animation of all card views runs with the cards
        // themselves hidden; otherwise the foundation cards are laid out in rows and animated
        // along paths.
        if (animationManager.rollChance(5)) {
            victoryAnimation = animationManager.playRandomAnimation(cardViews.values());
            animationManager.setCardsVisible(false);
            victoryAnimation.addListener(done);
            victoryAnimation.start();
        } else {
            List<List<CardView>> rows = new ArrayList<>();
            List<Card> foundation = game.getFoundation();
            // Thirteen cards across need twelve steps: board width 1080 and cardWidth 99 give
            // (1080 - 99) / 12 = 81.
            int step = (board.getWidth() - cardWidth) / 12;
            for (int i = 0; i < foundation.size(); i++) {
                // A new row starts every thirteen cards, one per completed run.
                if (i % 13 == 0) rows.add(new ArrayList<CardView>());
                CardView view = cardViews.get(foundation.get(i));
                view.setVisibility(View.VISIBLE);
                // Rows sit a third of a card height apart: i / 13 * cardHeight / 3 puts row 2 at 2
                // * 138 / 3 = 92.
                place(view, i % 13 * step, i / 13 * cardHeight / 3, false);
                view.bringToFront();
                rows.get(rows.size() - 1).add(view);
            }
            victoryPaths = PathAnimationFactory.createRandomAnimation(rows, cardWidth, cardHeight,
                    board.getWidth(), board.getHeight(), done);
            victoryPaths.start();
        }
    }

    /**
     * A touch during the victory animation ends it at once.
     */
    private void stopVictory() {
        // Cancelling the AnimatorSet runs its end listeners, which call endVictory; with no
        // animation started yet, endVictory is called directly.
        if (victoryAnimation != null) {
            victoryAnimation.cancel();
        } else if (victoryPaths != null) {
            victoryPaths.finish();
        } else {
            endVictory();
        }
    }

    private void endVictory() {
        // Has no effect when no victory is showing, so the settlement opens only once per victory.
        if (victoryView == null) return;
        CardAnimationManager.INSTANCE.stopAnimations();
        CardAnimationManager.INSTANCE.setCardsVisible(true);
        features.stopAnimation();
        ((ViewGroup) victoryView.getParent()).removeView(victoryView);
        victoryView = null;
        victoryAnimation = null;
        victoryPaths = null;
        // Puts the foundation cards back where the victory rows moved them.
        layoutBoard(false);
        new SettlementFragment().showDialog(this);
    }

    @Override
    public void onSettlementFinished() {
        // The pile for the game's suit mode supplies the best score shown beside this game's
        // result.
        Pile pile = game.isOneSuit() ? stats.getFirstPile()
                : game.isTwoSuits() ? stats.getSecondPile() : stats.getThirdPile();
        victoryDialog = VictoryDialog.create(this, new GameResult(game.getMoves(), game.getScore(),
                game.getTime(), pile.getHighestScore()), this);
        victoryDialog.show();
    }

    /**
     * After a won game: the rating prompt when its rules say so, else an ad break; then a new deal.
     */
    @Override
    public void onDone() {
        // The rating prompt replaces the ad break; either way a new deal follows, and since
        // gameOver is set no loss is recorded.
        if (features.shouldShowRateDialog() && rateHelper.shouldPromptRating()) {
            askRating();
        } else {
            showInterstitial(true, false, false);
        }
        newGame(null);
    }

    /**
     * Asks the player to rate the game or to send feedback.
     */
    private void askRating() {
        // The win count as a string tags each rating log entry.
        final String id = String.valueOf(rateHelper.getWinTotal());
        RateLogger.logRateType(true, id);
        new ThreeButtonDialog.ThreeButtonDialogBuilder(this)
                .setMessage(getString(R.string.rt_message_normal))
                .setPositiveButton(R.string.rt_rt, (dialog, which) -> {
                    dialog.dismiss();
                    RateLogger.logRateResult(true, id);
                    rateHelper.rateApp(this);
                })
                .setNeutralButton(R.string.rt_fb, (dialog, which) -> {
                    dialog.dismiss();
                    RateLogger.logFeedback(true, id);
                    rateHelper.sendFeedback(this, "mailto:" + getString(R.string.feedback_address));
                })
                .setNegativeButton(R.string.rt_cancel, (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    private void updateStatus() {
        status.setVisibility(settings.isTimeMoves() ? View.VISIBLE : View.GONE);
        // Time shows as minutes and zero-padded seconds: 125 seconds print as 2:05.
        status.setText(String.format(Locale.getDefault(), "%s %d   %s %d   %s %d:%02d",
                getString(R.string.move_label), game.getMoves(), getString(R.string.score_label),
                game.getScore(), getString(R.string.time_label), game.getTime() / 60,
                game.getTime() % 60));
    }

    private void openDaily() {
        DailyChallengeFragment daily = new DailyChallengeFragment();
        Bundle args = new Bundle();
        // The daily game in play, or null, goes to the calendar.
        args.putSerializable("challenging-date", dailyDate);
        daily.setArguments(args);
        daily.showDialog(this);
    }

    @Override
    public void onDateSelected(LocalDate date) {
        newGame(date);
    }

    private void openStatistics() {
        // The one-element array lets the callback dismiss the dialog it is passed to; that
        // callback clears and saves the stats.
        final StatisticsDialog[] dialog = new StatisticsDialog[1];
        dialog[0] = new StatisticsDialog(stats, (d, which) -> {
            stats.clear();
            GameFileStore.saveStats(stats);
            dialog[0].dismiss();
        });
        dialog[0].show(this).show();
    }

    /**
     * One switch per setting; each takes effect at once.
     */
    private void openSettings() {
        SettingDialog dialog = new SettingDialog.SettingDialogBuilder(this)
                .setTitle(R.string.settings)
                .setNegativeButton(R.string.dialog_close, (d, which) -> d.dismiss())
                .setContentLayout(R.layout.dialog_settings_content)
                .create();
        bindSwitch(dialog, R.id.sw_sound, settings.isSoundOn(), on -> settings.setSoundOn(on));
        bindSwitch(dialog, R.id.sw_tap_move, settings.isTapMove(), on -> settings.setTapMove(on));
        bindSwitch(dialog, R.id.sw_time_moves, settings.isTimeMoves(), on -> {
            settings.setTimeMoves(on);
            updateStatus();
        });
        // Switch on stores "1", which applyOrientation keeps in portrait; off stores "0", which
        // follows the device.
        bindSwitch(dialog, R.id.sw_orientation, !"0".equals(settings.getOrientation()), on -> {
            settings.setOrientation(on ? "1" : "0");
            applyOrientation();
        });
        bindSwitch(dialog, R.id.sw_victory_anim, settings.isVictoryAnim(),
                on -> settings.setVictoryAnim(on));
        bindSwitch(dialog, R.id.sw_left_hand, settings.isLeftHand(), on -> {
            settings.setLeftHand(on);
            applyLeftHand();
            // Laid out again at once, since stock and foundation swap sides.
            layoutBoard(false);
        });
        bindSwitch(dialog, R.id.sw_auto_hint, settings.isAutoHint(), on -> settings.setAutoHint(on));
        dialog.show();
    }

    private interface Toggle {
        void set(boolean on);
    }

    private void bindSwitch(SettingDialog dialog, int id, boolean checked, Toggle toggle) {
        Switch view = dialog.findViewById(id);
        // Checked before the listener is set, so the initial state does not call the toggle.
        view.setChecked(checked);
        view.setOnCheckedChangeListener((button, on) -> toggle.set(on));
    }

    /**
     * Orientation "0" follows the device; any other value keeps the game in portrait.
     */
    private void applyOrientation() {
        Theme.setOrientation("0".equals(settings.getOrientation())
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Theme.restoreOrientation(this);
    }

    /**
     * The left hand mirrors the button bar, as the stock on the board.
     */
    private void applyLeftHand() {
        findViewById(R.id.bar).setLayoutDirection(settings.isLeftHand()
                ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    private void openTheme() {
        // The callback runs when the dialog is left by Back; a card face chosen there is applied
        // only if it differs from the one in use.
        themeHelper = ThemeDialogHelper.create(this, settings, this, handler, () -> {
            // Back closes the dialog without its Close button: the chosen card face applies here.
            if (Card.artStyle != settings.getNewCardFile()) onCardFaceChanged(settings.getNewCardFile());
        });
        themeHelper.show();
    }

    /**
     * The card faces, tabs and buttons of the theme dialog call this from its layout.
     */
    public void onThemeDialogClick(View view) {
        // themeHelper is null once onSettingsDismissed ran, and clicks are then ignored.
        if (themeHelper != null) themeHelper.onThemeDialogClick(view);
    }

    @Override
    public void onCardFaceChanged(int cardFace) {
        // The art style is set first so each view rebuilds its face from it.
        Card.setArtStyle(cardFace);
        for (Map.Entry<Card, CardView> entry : cardViews.entrySet()) {
            entry.getValue().setNewCard(entry.getKey());
            entry.getValue().invalidate();
        }
    }

    @Override
    public void onCardBackChanged(String back) {
        // The background applied, then every card view redrawn.
        features.applyBackground();
        for (CardView view : cardViews.values()) {
            view.invalidate();
        }
    }

    @Override
    public void onGameBackChanged(String back) {
        board.setBackground(features.getBackgroundDrawable());
    }

    @Override
    public void onCardBackSelected() {
        settings.setCardBackRedPointSeen(true);
    }

    @Override
    public void onGameBackSelected() {
        settings.setGameBackRedPointSeen(true);
    }

    /**
     * The red point marks the player's own picture slot until it is first tapped.
     */
    public boolean isCardBackRedPoint() {
        return !settings.isCardBackRedPointSeen();
    }

    public boolean isGameBackRedPoint() {
        return !settings.isGameBackRedPointSeen();
    }

    /**
     * Same as the red point: the slot counts as new until first tapped.
     */
    public boolean hasNewCardBack() {
        return isCardBackRedPoint();
    }

    public boolean hasNewGameBack() {
        return isGameBackRedPoint();
    }

    /**
     * The theme dialog calls this when the player's own card back slot is tapped: pick a picture.
     */
    public void pickCardBackPicture() {
        pickPicture(PICK_CARD_BACK);
    }

    /**
     * The theme dialog calls this when the player's own background slot is tapped.
     */
    public void pickGameBackPicture() {
        pickPicture(PICK_BACKGROUND);
    }

    private void pickPicture(int requestCode) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    public void updateThemeSelected() {
        onCardBackChanged(settings.getCardBack());
        onGameBackChanged(settings.getBackground());
    }

    public void onSettingsDismissed() {
        themeHelper = null;
    }

    /**
     * The dialogs report opening and closing here so isInputDisabled holds touches back.
     */
    public void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    public void setDailyChallengeShowing(boolean showing) {
        dailyShowing = showing;
    }

    /**
     * The store: the magic sticks left and the products to buy.
     */
    private void openStore() {
        View content = getLayoutInflater().inflate(R.layout.dialog_store, null);
        ((TextView) content.findViewById(R.id.store_sticks)).setText(
                getString(R.string.magic_stick_label, settings.getMagicSticks()));
        SettingDialog dialog = new SettingDialog.SettingDialogBuilder(this)
                .setTitle(R.string.store_title)
                .setNegativeButton(R.string.dialog_close, (d, which) -> d.dismiss())
                .setCustomView(content)
                .create();
        int[] ids = {R.id.buy_tie1, R.id.buy_tie3, R.id.buy_tie5, R.id.buy_tie10, R.id.buy_noads};
        for (int i = 0; i < ids.length; i++) {
            final String sku = PACKAGE + PRODUCTS[i];
            content.findViewById(ids[i]).setOnClickListener(v -> {
                // Dismissed before the purchase flow starts for the captured sku.
                dialog.dismiss();
                features.purchaseItem(sku);
            });
        }
        dialog.show();
    }

    public boolean isGameOver() {
        return gameOver;
    }

    /**
     * Touches wait while cards slide, a dialog or the daily calendar is open, or a victory plays.
     */
    public boolean isInputDisabled() {
        return animations > 0 || dialogShowing || dailyShowing || victoryView != null;
    }

    public Game getGame() {
        return game;
    }

    public CardView getCardView(Card card) {
        return cardViews.get(card);
    }

    public int getCardWidthPx() {
        return cardWidth;
    }

    public void alert(String message) {
        showMessage(message);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showError(String message) {
        showMessage(message);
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
        return dailyDate != null;
    }

    public CrownCounter getCrownCounter() {
        // A new counter on every call; nothing is kept between calls.
        return new CrownCounter();
    }
}
