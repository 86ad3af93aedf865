/*
 * Connects the main activity to in-app billing, sound effects, theme images, local stats and
 * leaderboards. It shares two stores: the GameSettings object holds the magic-stick balance, the
 * sound switch and the image names, and the SharedPreferences hold the ad-block flag and the
 * recommend counter. Billing runs as a chain: initBilling starts setup, setupListener calls
 * consumeCoinsOwned, and ownedListener restores the no-ads flag or consumes other owned items. A
 * purchase starts in purchaseItem with a fresh request id, returns through onActivityResult and
 * ends in purchaseListener, which checks that id, credits sticks and consumes the item. Scoring
 * methods dereference the game, stats and games helper, so their setters must run first.
 */
package com.raldarel.spider.billing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumstudiocoltd.spidersolitaire.R;
import com.dev.svganimation.toolkit.RenderView;
import com.raldarel.spider.activity.MainActivity;
import com.raldarel.spider.cardanimation.CardAnimationManager;
import com.raldarel.spider.game.Game;
import com.raldarel.spider.game.GameSettings;
import com.raldarel.spider.helper.GamesHelper;
import com.raldarel.spider.model.PileGroup;
import com.raldarel.spider.util.BitmapUtils;
import com.raldarel.spider.util.NotificationHelper;
import com.raldarel.spider.util.StoreUtil;
import com.raldarel.spider.util.Theme;
import com.raldarel.spider.view.CardView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import org.valmedex.core.billing.BillingHelper;
import org.cymetec.app.errors.ErrorInfo;
import org.valmedex.core.billing.Inventory;
import org.valmedex.core.billing.Purchase;
import org.valmedex.core.AdHelper;
import org.valmedex.core.AppContext;
import org.valmedex.core.DebugLog;
import org.valmedex.core.EventLogger;
import org.valmedex.core.LaunchCounter;
import org.valmedex.core.util.PackageUtils;

public class GameFeatures {
	
	/**
	 * Caches whether the promoted package is installed; isPromoInstalled fills it on the first
	 * call, so later installs or removals are not seen.
	 */
	class RecommendState {
		boolean installed;

		public boolean isInstalled() {
			return installed;
		}

		public void setInstalled(boolean value) {
			installed = value;
		}
	}
	
	final Context context = AppContext.getContext();

	/**
	 * Shared settings: the coin methods use its magic-stick count, playSound uses its sound
	 * switch, and the image methods read and overwrite its background and card-back names.
	 */
	GameSettings gameState;

	SharedPreferences prefs;

	Game currentGame;

	GamesHelper gamesHelper;

	PileGroup stats;

	/* Helper for In-App billing tasks */
	BillingHelper billingClient;
	
    /**
     * Shared by every consume call in this class; it only reports a failed consume through
     * activity.alert and does nothing after a successful one.
     */
    BillingHelper.ConsumeListener consumeListener =
            new BillingHelper.ConsumeListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, ErrorInfo result) {
                    if (billingClient == null) return;

                    if (result.isFailure()) {
                    	activity.alert("Error consuming: " + result);
                        return;
                    }
                }
            };
	

	MainActivity activity;

	/**
	 * Random id of the latest purchaseItem call, sent as the developer payload; verifyPurchase
	 * accepts only a result that carries this exact value.
	 */
	String requestId;

	boolean recommendHidden;

	RecommendState recommendState;

	/**
	 * Handles owned items once setup succeeds. It looks only at purchases whose SKU is listed as
	 * an owned in-app item: the no-ads item sets the ad-block flag again, and every other item is
	 * consumed.
	 */
	BillingHelper.QueryListener ownedListener = new BillingHelper.QueryListener() {

		@Override
		public void onQueryFinished(ErrorInfo result, Inventory inventory) {
			if (billingClient == null) return;
			
	        if (result.isFailure()){
	        	activity.alert("Error Query: " + result);
	        	return;
	        }
	        List<Purchase> purchases = inventory.getAllPurchases();
	        List<String> allowed = inventory.getOwnedSkus("inapp");
	        for (Purchase p : purchases){
	        	if (allowed.contains(p.getSku())){
	        		if ("com.bumstudiocoltd.spidersolitaire.noads".equals(p.getSku())) {
	        			AdHelper.setAdBlocked(prefs, true);
	        			
	        		}else{
	        			billingClient.consume(p, consumeListener);
	        		}
	        	}
	        }	       
		}
		
	};

	/**
	 * Same filter as ownedListener, but it consumes every listed purchase, the no-ads item
	 * included, and never sets the ad-block flag.
	 */
	BillingHelper.QueryListener inventoryListener =
            new BillingHelper.QueryListener() {
                @Override
				public void onQueryFinished(ErrorInfo result, Inventory inventory) {
                	if (billingClient == null) return;
                	
                    if (result.isFailure()){
                    	activity.alert("Error Query: " + result);
                    	return;
                    }
                    List<Purchase> purchases = inventory.getAllPurchases();
                    List<String> allowed = inventory.getOwnedSkus("inapp");
                    for (Purchase p : purchases){
                    	if (allowed.contains(p.getSku())){
                    		billingClient.consume(p, consumeListener);
                    	}
                    }                   
                }
            };

	/**
	 * A failed setup returns quietly, leaving billing not ready so that checkBillingReady shows
	 * the error later; a successful setup queries owned items at once.
	 */
	BillingHelper.SetupListener setupListener =
            new BillingHelper.SetupListener() {
		        @Override
		        public void onSetupFinished(ErrorInfo result) {
		            if (!result.isSuccess()) {
		                return;
		            }
		            if (billingClient == null) return;
		            DebugLog.logPurchase("Setup successful.");		          
		            consumeCoinsOwned();
		        }
		    };

	private SoundPool soundPool = null;
	private SparseIntArray soundIds;

	BillingHelper.PurchaseListener purchaseListener =
            new BillingHelper.PurchaseListener() {
                @Override
                public void onPurchaseFinished(ErrorInfo result, Purchase purchase) {
                    DebugLog.logPurchase("Purchase finished: " + result + ", purchase: " + purchase);

                    if (billingClient == null) return;
                    String r = result.toString();
                    if (result.isFailure()) {
                    	// Buying the no-ads item when the store reports it as already owned is
                    	// treated as a restore: the flag is set and the banner is removed.
                    	if (purchase != null && "com.bumstudiocoltd.spidersolitaire.noads".equals(purchase.getSku()) && r.contains("7:Item Already Owned") ){
                    		activity.showMessage(activity.getResources().getString(R.string.already_no_ads));
                    		AdHelper.setAdBlocked(prefs, true);
                    		activity.destroyBanner();
                    	}else if (!r.contains("User Canceled")) {
                        	// Reached for any failure other than a user cancellation, which shows
                        	// nothing.
                        	activity.showError(activity.getResources().getString(R.string.purchasing_error_try_again));
						}
                    	return;
                    }
                    // A payload that differs from requestId shows the same retry error and leaves
                    // the purchase unconsumed.
                    if (!verifyPurchase(purchase)) {
                    	activity.showError(activity.getResources().getString(R.string.purchasing_error_try_again));
                        return;
                    }                    
                    // Stick amounts: tie1 gives 10, tie3 gives 30, tie5 gives 60 and tie10 gives
                    // 150; the no-ads item and any other product leave value at 0, so no sticks
                    // are added.
                    int value = 0;
                    String productId = purchase.getSku();
                    if ("com.bumstudiocoltd.spidersolitaire.tie1".equals(productId))
                    	value = 10;
                    else if ("com.bumstudiocoltd.spidersolitaire.tie3".equals(productId))
                    	value = 30;
                    else if ("com.bumstudiocoltd.spidersolitaire.tie5".equals(productId))
                    	value = 60;
                    else if ("com.bumstudiocoltd.spidersolitaire.tie10".equals(productId))
                    	value = 150;                    
                    else if ("com.bumstudiocoltd.spidersolitaire.noads".equals(productId)){
                    	AdHelper.setAdBlocked(prefs, true);
                    	activity.destroyBanner();
                    }

                    if (value != 0){
                    	addCoins(value);
                    	// Packs of 30, 60 and 150 also block ads, but the 10 pack does not; for
                    	// example, tie5 sets value to 60, adds 60 sticks and sets the flag.
                    	if (150 == value || 60 == value || 30 == value){
                    		AdHelper.setAdBlocked(prefs, true);
                    		activity.destroyBanner();
                    	}                    	
                    }
                    String message = activity.getResources().getString(R.string.buy_succeed) + value;
                   
                    // The no-ads item is never consumed, so it stays owned and ownedListener sets
                    // the flag again on the next setup; coin packs are consumed so they can be
                    // bought again.
                    if (!"com.bumstudiocoltd.spidersolitaire.noads".equals(productId)){
                    	billingClient.consume(purchase, consumeListener);
                    	activity.showMessage(message);
                    }else{
                    	message = activity.getResources().getString(R.string.restart_app_rm_ads);
                    	activity.showMessage(message);
                    }
                    DebugLog.logPurchase("Purchase successful.");
                }
            };

	public GameFeatures(MainActivity value, GameSettings settings,
			SharedPreferences prefs) {
		activity = value;
		gameState = settings;
		this.prefs = prefs;
	}

	/**
	 * Returns early on devices from one manufacturer; a debuggable build uses a delay of 15000 and
	 * two repeats instead of the regular delay and a single one.
	 */
	public void scheduleNotification() {
		if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))
			return;
		NotificationHelper helper = new NotificationHelper(context);
		int delay = 432000000;
		int times = 1;
		if (AppContext.isDebuggable()) {
			delay = 15000;
			times = 2;
		}
		helper.schedule(helper
				.buildNotification(context.getResources().getString(
						R.string.notification_push)), delay, times);
	}

	/**
	 * Each call replaces requestId, so only the result of the latest launched flow passes
	 * verifyPurchase.
	 */
	public void purchaseItem(String productId) {
		if (!checkBillingReady())
			return;
		requestId = UUID.randomUUID().toString();
		billingClient.launchPurchaseFlow(activity, productId, 10001,
				purchaseListener, requestId);

	}

	/**
	 * Shows the store error as a side effect; it returns false when initBilling never created the
	 * helper or when the helper's setup is not done.
	 */
	public boolean checkBillingReady() {
		if (billingClient == null || !billingClient.isSetupDone()) {
			activity.showError(activity.getResources().getString(R.string.google_play_error_try_again));
			return false;
		} else
			return true;
	}

	public void disposeBilling() {
		if (billingClient != null) {
			billingClient.dispose();
		}
	}

	/**
	 * True only when the promoted package is absent, the recommendation has been counted fewer
	 * than 5 times and the app has launched more than 4 times; for example, launch 5 with a count
	 * of 0 gives true, and after five incrementRecommendTime calls it gives false.
	 */
	public boolean shouldRecommend() {
		if (isPromoInstalled())
			return false;
		return getRecommendTime() < 5 && LaunchCounter.getLaunchCount() > 4;
	}

	public boolean isPromoInstalled() {
		if (recommendState == null) {
			recommendState = new RecommendState();
			recommendState.setInstalled(PackageUtils.isInstalled("com.bum.mahjongcountry"));
		}
		return recommendState.isInstalled();
	}

	public int getRecommendTime() {
		return prefs.getInt("RECOMMEND_TIME", 0);
	}

	/**
	 * Returns true only at launch counts 5, 8, 12 and 16, and only when ads are not blocked, the
	 * recommendation is not hidden, the promoted package is absent and the current game is not
	 * long; launch 6 or 20 gives false.
	 */
	public boolean shouldShowRateDialog() {
		if (AdHelper.isAdBlocked(prefs))
			return false;
		if (recommendHidden)
			return false;
		if (isPromoInstalled())
			return false;
		if (isLongGame())
			return false;
		int count = LaunchCounter.getLaunchCount();
		int[] times = { 5, 8, 12, 16 };
		boolean show = false;
		for (int i : times)
			if (i == count) {
				show = true;
				break;
			}
		return show;
	}

	int startTime;

	/**
	 * Needs setGame first; a game counts as long after more than 300 units since startTime, so
	 * getTime 400 with startTime 50 gives 350, which is true.
	 */
	public boolean isLongGame() {
		return currentGame.getTime() - startTime > 300;
	}

	public void consumeCoinsOwned() {
		if (!checkBillingReady())
			return;
		
		
		DebugLog.logPurchase("consumeCoinsOwned");
		billingClient.queryInventory(ownedListener);
	}

	public void spendCoin() {
		gameState.setMagicSticks(gameState.getMagicSticks() - 1);
	}

	/**
	 * Builds the board background from a user file or a drawable resource; when the chosen one is
	 * missing, it uses the theme default and saves that name into the settings.
	 */
	public BitmapDrawable getBackgroundDrawable() {
		BitmapDrawable result = null;
		String fallback = Theme.backgroundNames[Theme.vendor.ordinal()];
		String setting = gameState.getBackground();
		if (setting.startsWith("userdefined")) {
			try {
				InputStream is = context.openFileInput(setting);
				Bitmap bitmap = BitmapUtils.decodeStream(is, activity
						.getBoardWidthPx(), (int) activity.getBoardHeight());
				result = new BitmapDrawable(context.getResources(), bitmap);
				is.close();
			} catch (FileNotFoundException e) {
				// A missing file resets the setting to the fallback, and the method calls itself
				// so that the lookup is repeated with the fallback name.
				e.printStackTrace();
				gameState.setBackground(fallback);
				return getBackgroundDrawable();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			int id = context.getResources().getIdentifier(setting,
					"drawable", context.getPackageName());
			if (id == 0) {
				// integer id is 0 if not found
				id = context.getResources()
						.getIdentifier(fallback, "drawable", context.getPackageName());
				gameState.setBackground(fallback);
			}
			Bitmap bitmap = BitmapUtils.decodeResourceSampled(context.getResources(), id,(int)activity.getBoardWidth(), (int)activity.getBoardHeight());
			result = new BitmapDrawable(bitmap);
		}
		return result;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (billingClient != null)
			billingClient.handleActivityResult(requestCode, resultCode, data);
	}

	public void addCoins(int value) {
		gameState.setMagicSticks(gameState.getMagicSticks() + value);		
	}

	/**
	 * Without a store the helper is never created, so billingClient stays null, checkBillingReady
	 * reports an error and every listener returns early.
	 */
	public void initBilling() {
		if (!StoreUtil.hasPlayStore()) {
			return;
		}
		billingClient = new BillingHelper(activity, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		billingClient.startSetup(setupListener);
	}

	/**
	 * Adds a full-screen RenderView over the content root and hands it, with the raw animation
	 * resource, to the shared CardAnimationManager, which stopAnimation later releases.
	 */
	public void showAnimation() {
		ViewGroup root = activity.findViewById(android.R.id.content);
		RenderView renderView = new RenderView(activity);
		renderView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		root.addView(renderView);
		CardAnimationManager animationManager = CardAnimationManager.INSTANCE;
		animationManager.initialize(AppContext
				.getContext(), renderView, R.raw.animations);
	}

	public boolean hasCoins() {
		return gameState.getMagicSticks() > 0;
	}

	public void incrementRecommendTime(){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("RECOMMEND_TIME", getRecommendTime() + 1);
		editor.commit();
	}

	public void stopAnimation() {
		CardAnimationManager animationManager = CardAnimationManager.INSTANCE;
		animationManager.release();
	}

	public void onPause() {
		releaseSounds();
	}


	public void releaseSounds() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}


	public void onResume() {
		loadSounds();
	}

	/**
	 * Returns early while a pool exists, so repeated resumes never build a second one; up to 4
	 * streams play at once, and keys 1 to 4 are shuffle, card flip, click and error.
	 */
	public void loadSounds() {
		if (soundPool != null)
			return;

		soundPool = new SoundPool(4,
				AudioManager.STREAM_MUSIC, 100);
		soundIds = new SparseIntArray();
		soundIds.put(1, soundPool.load(context,
				R.raw.shuffle, 1));
		soundIds.put(2, soundPool.load(context,
				R.raw.flip_card_5, 1));
		soundIds.put(3, soundPool.load(context,
				R.raw.click_quick, 1));
		soundIds.put(4, soundPool.load(context,
				R.raw.error, 1));
	}
	
	/**
	 * Plays the mapped sample once at full volume on both channels and at normal rate; it is
	 * silent while sound is off or after the pool has been released.
	 */
	public void playSound(int soundId){
		if (gameState.isSoundOn() && soundPool != null)
			soundPool.play(soundIds.get(soundId),
					1.0f, 1.0f, 1, 0, 1);
	}

	/**
	 * Loads the card-back image into CardView from a user file or a drawable resource; a missing
	 * file or an unknown resource name loads the theme default and saves it as the card-back
	 * setting.
	 */
	public void applyBackground() {
		String fallback = Theme.cardBackNames[Theme.vendor.ordinal()];
	    String setting = gameState.getCardBack();
	    if (setting.startsWith("userdefined")){
	    	try {
				InputStream is = context.openFileInput(setting);
				CardView.loadBackImage(context, setting, is);
				is.close();
			} catch (FileNotFoundException e) {
				CardView.loadBackImage(context, fallback, null);
				gameState.setCardBack(fallback);
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }else if (context.getResources().getIdentifier(setting,
				"drawable", context.getPackageName()) != 0){
	    	CardView.loadBackImage(context, setting, null);
	    }else{
	    	CardView.loadBackImage(context, fallback, null);
	    	gameState.setCardBack(fallback);
	    }
	}

	/**
	 * Suit modes 0, 1 and 2 update the first, second and third pile records; updateRecords returns
	 * three entries, and any other mode leaves all three at zero. Results are sent only in a daily
	 * challenge and only when some entry is non-zero, so {0, 0, 1200} is submitted but {0, 0, 0}
	 * is not.
	 */
	public void submitCurrentScores(){
		int[] result = new int[3];
		if (currentGame.getSuitMode() == 0){
			result = stats.getFirstPile().updateRecords(currentGame.getTime(), currentGame.getMoves(), currentGame.getScore(), currentGame.getUndoCount());
		}else if (currentGame.getSuitMode() == 1){
			result = stats.getSecondPile().updateRecords(currentGame.getTime(), currentGame.getMoves(), currentGame.getScore(), currentGame.getUndoCount());
		}else if (currentGame.getSuitMode() == 2){
			result = stats.getThirdPile().updateRecords(currentGame.getTime(), currentGame.getMoves(), currentGame.getScore(), currentGame.getUndoCount());
		}
		
		if (activity.isDailyChallenge()){			
			boolean nonzero = false;
			for (int i = 0; i < result.length; i++)
				if (result[i] != 0){
					nonzero = true;
					break;
				}				
			if (nonzero)
				submitScores(result);
		}
	}

	/**
	 * Leaderboard ids depend on the suit count; of the three entries, only the score at index 2 is
	 * sent, and only when it is non-zero.
	 */
	public void submitScores(int[] result) {
		int[] ids = new int[3];
		 if (currentGame.isOneSuit()){
			 ids[0] = R.string.leaderboard_1_shortest_time;
			 ids[1] = R.string.leaderboard_1_fewest_moves;
			 ids[2] = R.string.leaderboard_1_highest_score;
		 }else if (currentGame.isTwoSuits()){
			 
			 ids[0] = R.string.leaderboard_2_shortest_time;
			 ids[1] = R.string.leaderboard_2_fewest_moves;
			 ids[2] = R.string.leaderboard_2_highest_score;
		 }else if (currentGame.isFourSuits()){
			 ids[0] = R.string.leaderboard_4_shortest_time;
			 ids[1] = R.string.leaderboard_4_fewest_moves;
			 ids[2] = R.string.leaderboard_4_highest_score;
		 }
		 int time = result[0];
		 int moves = result[1];
		 int score = result[2];
		 if (score != 0)
			 gamesHelper.submitScore(context.getString(ids[2]),
					 score);
	}
		

	public void recordLoss() {		
		if (currentGame.getSuitMode() == 0){
			stats.getFirstPile().setLosses(stats.getFirstPile().getLosses() + 1);
		}
		else if (currentGame.getSuitMode() == 1)
			stats.getSecondPile().setLosses(stats.getSecondPile().getLosses() + 1);
		else if (currentGame.getSuitMode() == 2)
			stats.getThirdPile().setLosses(stats.getThirdPile().getLosses() + 1);
		EventLogger.logEvent("Lost");
	}

	public void setStartTime(int value) {
		startTime = value;		
	}

	public void setGame(Game game) {
		currentGame = game;
	}

	public void setStats(PileGroup pileGroup) {
		this.stats = pileGroup;		
	}

	

	public void setGamesHelper(GamesHelper value) {
		gamesHelper = value;
	}

	public void setRecommendHidden(boolean checked) {
		recommendHidden = checked;		
	}

	/**
	 * Takes the six string ids that follow _achievement_dummy_1 by adding 0 to 5 to it, trims each
	 * string and increments that achievement by one step; nothing is sent unless the games helper
	 * is connected.
	 */
	public void incrementAchievements() {
		int[] ids = new int[6];
		String id;
	    for (int i = 0; i < ids.length; i++){
	    	ids[i] = R.string._achievement_dummy_1 + i;	    	
	        id = context.getString(ids[i]).trim();
	        gamesHelper.incrementAchievement(id, 1);
	    }
	}

	public void submitCrownSum() {
		gamesHelper.submitScore(context.getString(R.string.leaderboard_crown_sum),	activity.getCrownCounter().getCrowns().size());
	}


	boolean verifyPurchase(Purchase purchase){
		String transaction = purchase.getDeveloperPayload();
		return requestId.equals(transaction);
	}
}
