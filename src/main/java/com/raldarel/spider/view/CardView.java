/*
 * Draws one card, or an empty, stock or foundation spot, mostly with bitmaps held in static fields
 * shared by every instance. Spot, glow, gray and back images are loaded lazily by key and reloaded
 * once recycled; changing a spot key recycles the shared bitmap and rebinds sibling views that
 * still point at it. onDraw chooses what to paint from the card's face-up and selected state: a
 * selected card gets the glow first with its face shifted by glowPad, a face-down unselected card
 * gets the shared back, and gray adds an overlay. flipShow and flipHide shrink scaleX to zero and
 * back, setting the face state at the start and end of the first half.
 */
package com.raldarel.spider.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.raldarel.spider.activity.MainActivity;
import com.raldarel.spider.model.Card;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.raldarel.spider.util.BitmapUtils;
import org.valmedex.core.AppContext;
import org.valmedex.core.DebugLog;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class CardView extends View {
    /**
     * Set through setCardWidth/setCardHeight before views are built; the glow pad and every scaled
     * bitmap are derived from these sizes.
     */
    private static int cardWidth;
    private static int cardHeight;
    /**
     * Face or spot image painted by this view; spot views hold the shared static bitmap, card
     * views hold one of their own.
     */
    private Bitmap cardBitmap;
    private Card card;
    /**
     * Back shared by all face-down cards; null means not loaded yet.
     */
    private static Bitmap backImage;
    private static Bitmap emptyImage;
    private static Bitmap foundationImage;
    private static Bitmap stockImage;
    private static Bitmap grayImage;
    private static Bitmap glowImage;
    /**
     * Keys are compared by reference in the setters below, so an equal string that is a different
     * instance still counts as a change.
     */
    private static String emptyKey = "spottableaublack";
    private static String stockKey = "spotstockblack";
    private static String foundationKey = "spotfoundationblack";
    private static String backKey = "cardback_bluegrid";
    private static String glowKey = "hintglow";
    private static String transparentKey3 = "black_transparent3";
    private static String transparentKey4 = "black_transparent4";
    /**
     * Picked in getGrayBitmap from the image name of the card that first loads the gray overlay.
     */
    private String grayKey = transparentKey3;
    /**
     * Alpha from 0 to 255 for the glow, set through setGlowAlpha.
     */
    private int glowAlpha = 255;
    private boolean gray;
    private Paint paint;
    /**
     * Application context used by loadImage; the drawing code uses getContext instead.
     */
    final Context context = AppContext.getContext();

    final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private Rect clipRect;
    // for evaluate glow bitmap width
    private static int glowPad;
    // when false, onDraw draws nothing
    private boolean drawCard = true;

    /**
     * Builds a spot view with no card; only the stock spot gets the touch listener, and x and y
     * are not used to place it.
     */
    public CardView(Card.CardType type, float x, float y, float w, float h, Context context) {
        super(context);
        if (type == Card.CardType.TYPE_EMPTY) {
            this.cardBitmap = getEmptyBitmap();
        } else if (type == Card.CardType.TYPE_STOCK) {
            this.cardBitmap = getStockBitmap();
            this.setOnTouchListener(MainActivity.cardTouchListener);
        } else if (type == Card.CardType.TYPE_FOUNDATION) {
            this.cardBitmap = getFoundationBitmap();
        } else {
            this.cardBitmap = getEmptyBitmap();
            DebugLog.logBd("empty: " + card.getSuit() + card.getRank());
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) w, (int) h);
        lp.gravity = 6;
        setLayoutParams(lp);
        this.clipRect = new Rect();
        this.gray = false;
    }

    /**
     * Builds a view for a card; a null card gets the shared empty image and no paint, so any glow
     * drawn later uses full alpha.
     */
    public CardView(Card card, float x, float y, float w, float h, Context context) {
        super(context);
        if (card == null) {
            this.cardBitmap = getEmptyBitmap();
        } else {
            this.cardBitmap = loadImage(card.getImageName());
            this.card = card;
            this.paint = new Paint();
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) w, (int) h);
        lp.gravity = 6;
        setLayoutParams(lp);
        // Placed at once so the view has a frame before its parent lays it out.
        layout((int)x, (int)y, (int)(x+w), (int)(y+h));
        this.clipRect = new Rect();
        this.setOnTouchListener(MainActivity.cardTouchListener);
        this.gray = false;
        // Recomputed from the static width on every card view built, so setCardWidth must come
        // first: width 84 gives 84 / 4.2 = 20.
        glowPad = (int) (cardWidth / 4.2);
    }

    public static int getCardWidth() {
        return cardWidth;
    }

    public static void setCardWidth(int width) {
        CardView.cardWidth = width;
    }

    public static int getCardHeight() {
        return cardHeight;
    }

    public static void setCardHeight(int height) {
        CardView.cardHeight = height;
    }

    public static int getGlowPad() {
        return glowPad;
    }

    public static void loadBackImage(Context context, String key, InputStream stream) {
        // A user-defined key is reloaded every time, even when it is the current key.
        if (backKey != key || backKey.startsWith("userdefined")) {
            // The old back is recycled and dropped before the size check, so if the size is unset,
            // or no back is loaded below, loadBackBitmap loads it at the next draw.
            if (backImage != null) { backImage.recycle(); backImage = null; }

            backKey = key;
            if (cardWidth <= 0 || cardHeight <= 0) {
                return;
            }
            if (backKey.startsWith("userdefined")) {
                // With no stream backImage stays null (addOutline passes null on), so
                // loadBackBitmap reads the file at the next draw.
                if(stream != null) backImage = BitmapUtils.decodeStream(stream, cardWidth, cardHeight);
            } else {
                backImage = loadBitmap(context, key);
            }
            // The outline is added to whatever was loaded, including null when nothing was.
            backImage = BitmapUtils.addOutline(backImage);
        }
    }

    public static Bitmap loadBitmap(Context context, String key) {
        return BitmapUtils.loadScaledDrawable(context, key, cardWidth, cardHeight);
    }

    /**
     * Clears every shared bitmap so each getter reloads on next use; views whose cardBitmap was a
     * shared spot bitmap then draw nothing, because onDraw skips recycled bitmaps, until rebound.
     */
    public static void recycleAll() {
        if(backImage != null) { backImage.recycle(); backImage=null; }
        if(emptyImage != null) { emptyImage.recycle(); emptyImage=null; }
        if(stockImage != null) { stockImage.recycle(); stockImage=null; }
        if(foundationImage != null) { foundationImage.recycle(); foundationImage=null;}
        if(glowImage != null) { glowImage.recycle(); glowImage=null; }
        if(grayImage != null) { grayImage.recycle(); grayImage=null; }
    }

    public static Bitmap getBackImage() {
        return backImage;
    }

    public static Bitmap getGlowImage(Context c) {
        if (glowImage == null || glowImage.isRecycled()) {
            // Sized to the card plus glowPad on each side: an 84 x 120 card with pad 20 gives 124
            // x 160.
            glowImage = loadScaledBitmap(c, glowKey, cardWidth+glowPad*2, cardHeight+glowPad*2);
        }
        return glowImage;
    }

    public static Bitmap loadScaledBitmap(Context c, String key, int width, int height) {
        return BitmapUtils.loadScaledDrawable(c, key, width, height);
    }

    /**
     * Spot images come through loadImage, which passes no target size, unlike loadBitmap.
     */
    public Bitmap getEmptyBitmap() {
        if (emptyImage == null || emptyImage.isRecycled()) {
            emptyImage = loadImage(emptyKey);
        }
        return emptyImage;
    }

    public Bitmap loadImage(String key) {
        return BitmapUtils.loadDrawable(context, key);
    }

    public Bitmap getStockBitmap() {
        if (stockImage == null || stockImage.isRecycled()) {
            stockImage = loadImage(stockKey);
        }
        return stockImage;
    }

    public Bitmap getFoundationBitmap() {
        if (foundationImage == null || foundationImage.isRecycled()) {
            foundationImage = loadImage(foundationKey);
        }
        return foundationImage;
    }

    /**
     * AnimatorSet.setDuration applies 75 ms to each half, so the flip takes 150 ms; the card must
     * not be null.
     */
    public void flipShow() {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator flipOut = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1f, 0f});
        flipOut.setInterpolator(accelerateInterpolator);
        flipOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The card shows its back while shrinking and is turned face up at the narrowest
                // point, so the face grows in.
                card.setFaceUp(false);
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                card.setFaceUp(true);
                invalidate();
            }
        });
        ValueAnimator flipIn = ObjectAnimator.ofFloat(this, "scaleX", new float[]{0f, 1f});
        flipIn.setInterpolator(decelerateInterpolator);

        animatorSet.playSequentially(flipOut, flipIn);
        animatorSet.setDuration(75L);
        animatorSet.start();
    }

    /**
     * Mirrors flipShow: the face shrinks away and the back grows in, 100 ms per half.
     */
    public void flipHide() {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator flipOut = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1f, 0f});
        flipOut.setInterpolator(accelerateInterpolator);
        flipOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                card.setFaceUp(true);
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                card.setFaceUp(false);
                invalidate();
            }
        });
        ValueAnimator flipIn = ObjectAnimator.ofFloat(this, "scaleX", new float[]{0f, 1f});
        flipIn.setInterpolator(decelerateInterpolator);

        animatorSet.playSequentially(flipOut, flipIn);
        animatorSet.setDuration(100L);
        animatorSet.start();
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public Card getCard() {
        return card;
    }

    public Bitmap getCardBitmap() {
        return cardBitmap;
    }

    public boolean isGray() {
        return gray;
    }

    /**
     * Does not invalidate, so the caller must trigger a redraw to show the change.
     */
    public void setGray(boolean gray) {
        this.gray = gray;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(!drawCard ) return;

        super.onDraw(canvas);
        if (cardBitmap != null && !cardBitmap.isRecycled()) {
            // The glow goes down first at the origin; the alpha is applied only on views built
            // with a card, since only they have a paint.
            if (card != null && card.isSelected()) {
                if (paint != null)
                    paint.setAlpha(glowAlpha);
                canvas.drawBitmap(getGlowImage(getContext()), 0, 0, paint);
            }

            if (card != null && !card.isFaceUp()) {
                // A face-down selected card draws only the glow.
                if (!card.isSelected()) {
                    canvas.drawBitmap(loadBackBitmap(), 0, 0, null);
                }
            } else {
                if (card != null && card.isSelected()) {
                    canvas.save();
                    canvas.getClipBounds(clipRect);
                    // The face is shifted by glowPad so it sits inside the glow's border; save and
                    // restore bracket only this case.
                    canvas.translate(glowPad, glowPad);
                }
                canvas.drawBitmap(cardBitmap, 0, 0, null);
                if (gray) {
                    // The overlay is drawn inside the same translation, so it lines up with the
                    // face.
                    canvas.drawBitmap(getGrayBitmap(getContext()), 0, 0, null);
                }
                if (card != null && card.isSelected()) {
                    canvas.restore();
                }
            }
        }
    }

    /**
     * The gray overlay is static, so the key chosen from the first card applies to every gray card
     * until it is recycled; the card must not be null.
     */
    public Bitmap getGrayBitmap(Context c) {
        if (grayImage == null || grayImage.isRecycled()) {
            grayKey = card.getImageName().endsWith("4")? transparentKey4 : transparentKey3;
            grayImage = loadBitmap(c, grayKey);
        }
        return grayImage;
    }
    /**
     * Loads the card back image shared by all face-down cards.
     */
    public Bitmap loadBackBitmap() {
        // Tests only for null: loadBackImage drops the back it recycles.
        if (backImage == null) {
            /* user define card back */
            if(backKey.startsWith("userdefined")) {
                try {
                    backImage = BitmapUtils.decodeStream(getContext().openFileInput(backKey), cardWidth, cardHeight);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                /* theme card back */
                backImage = loadImage(backKey);
            }
            // When the user file is missing, backImage is null here and the file is tried again at
            // the next draw.
            backImage = BitmapUtils.addOutline(backImage);
        }
        return backImage;
    }
    /**
     * Setting the field to null makes onDraw skip this view until a new bitmap is set.
     */
    public void recycleCardBitmap() {
        if (cardBitmap != null) {
            cardBitmap.recycle();
            cardBitmap = null;
        }
    }

    public void setDrawCard(boolean drawCard) {
        this.drawCard = drawCard;
        invalidate();
    }
    public void setEmptyImage(String key) {
        // Reference comparison, the same as in loadBackImage; setFoundationImage and setStockImage
        // follow this too. The views beside this one that drew the recycled shared bitmap are
        // given the new one.
        if (emptyKey != key) {
            Bitmap old = emptyImage;
            if (emptyImage != null) emptyImage.recycle();
            emptyKey = key;
            emptyImage = loadImage(key);
            rebind(old, emptyImage);
        }
    }
    /**
     * Only views under this view's parent are scanned, this one included; views elsewhere keep the
     * recycled bitmap and onDraw skips them.
     */
    private void rebind(Bitmap old, Bitmap now) {
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; old != null && parent != null && i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof CardView && ((CardView) view).cardBitmap == old) {
                ((CardView) view).cardBitmap = now;
                view.invalidate();
            }
        }
    }
    public void setFoundationImage(String key) {
        if (foundationKey != key) {
            Bitmap old = foundationImage;
            if (foundationImage != null) foundationImage.recycle();
            foundationKey = key;
            foundationImage = loadImage(key);
            rebind(old, foundationImage);
        }
    }
    /**
     * Maps 0..1 to 0..255: 0.5 gives 127 after truncation.
     */
    public void setGlowAlpha(float alpha) {
        this.glowAlpha = (int) (alpha * 255f);
        invalidate();
    }
    public void setNewCard(Card card) {
        // Recycles only the bitmap of the view's own card (a view built with no card holds a
        // shared spot bitmap), without setting the field to null; if loadImage fails, the view
        // keeps a recycled bitmap, and onDraw skips it.
        if (cardBitmap != null && this.card != null) {
            cardBitmap.recycle();
        }
        this.cardBitmap = loadImage(card.getImageName());
        this.card = card;
    }
    public void setStockImage(String key) {
        if (stockKey != key) {
            Bitmap old = stockImage;
            if (stockImage != null) stockImage.recycle();
            stockKey = key;
            stockImage = loadImage(key);
            rebind(old, stockImage);
        }
    }
    /**
     * Works like setNewCard but keeps the current card, which also decides whether the old bitmap
     * is recycled.
     */
    public void refreshCardBitmap(Card card) {
        if (cardBitmap != null && this.card != null) {
            cardBitmap.recycle();
        }
        this.cardBitmap = loadImage(card.getImageName());
    }
}
