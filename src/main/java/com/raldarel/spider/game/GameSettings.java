/*
 * Holds the player's game options in one shared instance backed by SharedPreferences. getInstance
 * builds it on the first call, and the constructor loads every value into fields through
 * loadSettings. Most getters return those cached fields, but the two user-defined flags are read
 * from prefs on each call. Most setters change the field and write their key at once. save writes
 * a fixed subset of fields together, and it is the only writer here for "level" and "congra".
 */
package com.raldarel.spider.game;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.raldarel.spider.util.Theme;

/**
 * Game settings.
 */
public class GameSettings {

    /**
     * Sound is stored as this string under "sound_value", not as a boolean.
     */
    public static final String SOUND_OFF = "0";

    public static final String SOUND_ON = "1";

    // instance
    private static GameSettings instance;

    // preferences
    private SharedPreferences prefs;

    // first access
    private boolean newUser;

    private String cardBack;
    private String background;

    private boolean timeMoves;
    private boolean hints;
    private boolean soundOn;
    private boolean tapMove;
    private boolean gameCenter;
    private boolean holiday;
    private boolean congra;
    private boolean classic;
    private String orientation;
    private int newCardFile;
    private boolean animate;

    private boolean victoryAnim;
    private boolean autoHint;
    private boolean leftHand;

    private int lostCount;
    private int magicSticks;
    private boolean cardBackRedPointSeen;
    private boolean gameBackRedPointSeen;
    String version;

    /**
     * Loads the settings during construction, so the fields are filled before getInstance returns.
     */
    private GameSettings(SharedPreferences prefs, boolean newUser) {
        this.prefs = prefs;
        this.newUser = newUser;

        loadSettings();
    }

    /**
     * Loads all settings from the preferences.
     */
    public void loadSettings() {
        // card back
        String defaultCardBack = Theme.cardBackNames[Theme.vendor.ordinal()];
        // The default is found by Theme.vendor's ordinal, so cardBackNames needs an entry at every
        // ThemeType ordinal; backgroundNames below follows the same rule.
        cardBack = prefs.getString("cardback", defaultCardBack);

        // background
        String defaultBackground = Theme.backgroundNames[Theme.vendor.ordinal()];
        background = prefs.getString("background", defaultBackground);

        String soundValue = prefs.getString("sound_value", SOUND_ON);
        // A stored value that is neither "0" nor "1" leaves soundOn unchanged, which is false on
        // the first load.
        if (soundValue.equals(SOUND_OFF)) {
            soundOn = false;
        } else if (soundValue.equals(SOUND_ON)) {
            soundOn = true;
        }


        // Each branch below replaces this value, so only the vendor-specific default matters:
        // zbnetwork gets "1", amber_moore gets "2", and every other vendor gets "0".
        orientation = "0";
        if(Theme.vendor== Theme.ThemeType.zbnetwork) {
            orientation = prefs.getString("orientation", "1");
        } else if(Theme.vendor== Theme.ThemeType.amber_moore) {
            orientation = prefs.getString("orientation", "2");
        } else {
            orientation = prefs.getString("orientation", "0");
        }
        
        timeMoves = prefs.getBoolean("timemoves", true);
        hints = prefs.getBoolean("hints", true);
        tapMove = prefs.getBoolean("tapmove", true);

        gameCenter = prefs.getBoolean("gamecenter", true);
        holiday = prefs.getBoolean("holiday", true);
        congra = prefs.getBoolean("congra", true);


        // A saved value wins; if none is saved, new users get true and existing users get false.
        if (prefs.contains("classic"))
            classic = prefs.getBoolean("classic", true);
        else if (newUser) // new user
            classic = true;
        else
            classic = false;


        if (prefs.contains("new_card_file"))
            newCardFile = prefs.getInt("new_card_file", 1);
        else
            newCardFile = 1;

        animate = prefs.getBoolean("animate", true);

        lostCount = prefs.getInt("lost_cnt", 0);
        // With no saved value, a debuggable build starts with 1000 sticks and a normal build with
        // 5.
        magicSticks = prefs.getInt("magicStickNum", org.valmedex.core.AppContext.isDebuggable() ? 1000 : 5);
        victoryAnim = prefs.getBoolean("victoryAnim", true);
        autoHint = prefs.getBoolean("autoHint", true);
        leftHand = prefs.getBoolean("leftHand",false);
        String levelText = prefs.getString("level", "0");
        // The level is stored as text, so "3" gives 3, while non-numeric text such as "x" stays at
        // 0.
        int parsedLevel = 0;
        try {
            parsedLevel = Integer.parseInt(levelText);
        } catch (NumberFormatException e) {

        }
        level = parsedLevel;

        cardBackRedPointSeen = prefs.getBoolean("cardBackRedPoint",false);
        gameBackRedPointSeen = prefs.getBoolean("gameBackRedPoint",false);
        // Defaults to an empty string, so isVersion37 is false until setVersion stores a name.
        version = prefs.getString("VERSION_NAME","");
    }

    /**
     * Get instance
     *
     * @return instance
     */
    public static GameSettings getInstance(SharedPreferences prefs, boolean newUser) {
        // Only the first call builds the instance; later calls ignore their prefs and newUser
        // arguments and return the same object.
        if (instance == null) {
            instance = new GameSettings(prefs, newUser);
        }
        return instance;
    }

    public String getCardBack() {
        return cardBack;
    }

    public String getBackground() {
        return background;
    }

    public int getLostCount() {
        return lostCount;
    }

    public void setLostCount(int lostCount) {
        this.lostCount = lostCount;
        Editor editor = prefs.edit();
        editor.putInt("lost_cnt", lostCount);
        // commit writes synchronously on the calling thread, unlike the apply calls used by the
        // red-point setters and setVersion.
        editor.commit();
    }

    public int getMagicSticks() {
        return magicSticks;
    }

    public void setMagicSticks(int magicSticks) {
        this.magicSticks = magicSticks;
        Editor editor = prefs.edit();
        editor.putInt("magicStickNum", magicSticks);
        editor.commit();
    }


    public int getNewCardFile() {
        return newCardFile;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Changes only the field; the new level is saved only when save is called.
        this.level = level;
    }


    int level;

    public String getOrientation() {
        return orientation;
    }

    public boolean isAutoHint() {
        return autoHint;
    }

    public void setAutoHint(boolean autoHint) {
        Editor editor = prefs.edit();
        editor.putBoolean("autoHint", autoHint);
        editor.commit();
        this.autoHint = autoHint;
    }

    public boolean isTapMove() {
        return tapMove;
    }

    public boolean isUserDefinedBackcard() {
        // Read fresh from prefs on each call; this class only ever writes true to this key,
        // through setUserDefinedBackcard.
        return prefs.getBoolean("userdefined-backcard", false);
    }

    public boolean isClassic() {
        return classic;
    }

    public boolean isUserDefinedBackground() {
        return prefs.getBoolean("userdefined-background", false);
    }

    public boolean isCardBackRedPointSeen() {
        return cardBackRedPointSeen;
    }

    public void setCardBackRedPointSeen(boolean cardBackRedPointSeen) {
        this.cardBackRedPointSeen = cardBackRedPointSeen;
        Editor edit = prefs.edit();
        edit.putBoolean("cardBackRedPoint", cardBackRedPointSeen);
        edit.apply();
    }

    public boolean isGameBackRedPointSeen() {
        return gameBackRedPointSeen;
    }

    public void setGameBackRedPointSeen(boolean gameBackRedPointSeen) {
        this.gameBackRedPointSeen = gameBackRedPointSeen;
        Editor edit = prefs.edit();
        edit.putBoolean("gameBackRedPoint", gameBackRedPointSeen);
        edit.apply();
    }

    public boolean isLeftHand() {
        return leftHand;
    }

    public void setLeftHand(boolean leftHand) {
        Editor editor = prefs.edit();
        editor.putBoolean("leftHand", leftHand);
        editor.commit();
        this.leftHand = leftHand;
    }
    public boolean isAnimate() {
        return animate;
    }

    public boolean isHints() {
        return hints;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public boolean isTimeMoves() {
        return timeMoves;
    }

    public boolean isVersion37() {
        // Compares the stored version name exactly with "3.7".
        return version.equals("3.7");
    }

    public boolean isVictoryAnim() {
        return victoryAnim;
    }

    public void setVictoryAnim(boolean victoryAnim) {
        this.victoryAnim = victoryAnim;
        Editor editor = prefs.edit();
        editor.putBoolean("victoryAnim", victoryAnim);
        editor.commit();
    }

    /**
     * Writes sound, time/moves, hints, tap move, congra, classic, new card file, lost count,
     * victory animation, auto hint, left hand and level. It leaves card back, background,
     * orientation and magic sticks to their own setters.
     */
    public void save() {
        Editor editor = prefs.edit();
        editor.putString("sound_value", soundOn ? SOUND_ON : SOUND_OFF);

        editor.putBoolean("timemoves", timeMoves);
        editor.putBoolean("hints", hints);
        editor.putBoolean("tapmove", tapMove);

        editor.putBoolean("congra", congra);

        editor.putBoolean("classic", classic);
        editor.putInt("new_card_file", newCardFile);
        editor.putInt("lost_cnt", lostCount);
        editor.putBoolean("victoryAnim",this.victoryAnim);
        editor.putBoolean("autoHint",this.autoHint);
        editor.putBoolean("leftHand",this.leftHand);
        // Stored as text to match the parse in loadSettings.
        editor.putString("level", String.valueOf(level));

        editor.commit();
    }

    public boolean setTapMove(boolean tapMove) {
        this.tapMove = tapMove;
        Editor editor = prefs.edit();
        editor.putBoolean("tapmove", tapMove);
        editor.commit();
        // This setter always returns true, like the other boolean-returning setters.
        return true;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
        Editor editor = prefs.edit();
        editor.putString("cardback", cardBack);
        editor.commit();
    }

    public void setUserDefinedBackcard() {
        Editor editor = prefs.edit();
        editor.putBoolean("userdefined-backcard", true);
        editor.commit();
    }

    public boolean setClassic(boolean classic) {
        this.classic = classic;
        Editor editor = prefs.edit();
        editor.putBoolean("classic", classic);
        editor.commit();
        return true;
    }

    public void setBackground(String background) {
        this.background = background;
        Editor editor = prefs.edit();
        editor.putString("background", background);
        editor.commit();
    }

    public void setUserDefinedBackground() {
        Editor editor = prefs.edit();
        editor.putBoolean("userdefined-background", true);
        editor.commit();
    }

    public boolean setNewCardFile(int newCardFile) {
        this.newCardFile = newCardFile;
        Editor editor = prefs.edit();
        editor.putInt("new_card_file", newCardFile);
        editor.commit();
        return true;
    }

    public boolean setOrientation(String orientation) {
        this.orientation = orientation;
        Editor editor = prefs.edit();
        editor.putString("orientation", orientation);
        editor.commit();
        return true;
    }

    public boolean setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
        Editor editor = prefs.edit();
        // Uses the same "1"/"0" strings that loadSettings parses.
        if (this.soundOn)
            editor.putString("sound_value", SOUND_ON);
        else
            editor.putString("sound_value", SOUND_OFF);
        editor.commit();
        return true;
    }

    public boolean setTimeMoves(boolean timeMoves) {
        this.timeMoves = timeMoves;
        Editor editor = prefs.edit();
        editor.putBoolean("timemoves", timeMoves);
        editor.commit();
        return true;
    }

    public void setVersion(String version) {
        this.version  = version;
        Editor edit = prefs.edit();
        edit.putString("VERSION_NAME",version);
        // apply schedules the write in the background, so the new version name reaches disk after
        // this method returns.
        edit.apply();
    }
}
