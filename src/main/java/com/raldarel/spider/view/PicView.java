/*
 * An image tile for picking a background or card-back picture. setPic loads the picture at the
 * size in the tile's layout params and records its index and type. On touch up the tile broadcasts
 * the index locally, on an action chosen by its type, calls the optional listener and fades
 * briefly. onDraw adds a check mark at the top right when checked, and a red dot in a white ring
 * when redPoint is set.
 */
package com.raldarel.spider.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.support.v4.content.LocalBroadcastManager;

import com.raldarel.spider.util.BitmapUtils;
import com.raldarel.spider.util.Theme;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class PicView extends ImageView implements View.OnTouchListener {
    private int index;
    private PicType picType;
    private PicSelectListener selectListener;
    /**
     * Shared by all tiles and sized to a quarter of the height of the tile that last built it with
     * a different size.
     */
    private static Bitmap checkBitmap;
    /**
     * Save count used only within a single onDraw call.
     */
    static int savedLayer;
    final static Paint circlePaint = new Paint();
    private Rect clipRect;
    private boolean checked;
    boolean redPoint;

    public PicView(Context context, Rect rect, float d) {
        super(context);
        // The rect gives both the tile's size and its margins inside a FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.right - rect.left,
                    rect.bottom - rect.top);
        lp.leftMargin = rect.left;
        lp.topMargin = rect.top;
        setLayoutParams(lp);
        setOnTouchListener(this);

        int pW = Theme.dpToPx(5);
        int pH = Theme.dpToPx(5);
        setPadding(pW, pH, pW, pH);
        // A 200 px tall tile gives a 50 x 50 check mark.
        int checkSize = (rect.bottom - rect.top)/4;
        if (checkBitmap == null || checkBitmap.getHeight() != checkSize) {
            if (checkBitmap != null) checkBitmap.recycle();
            checkBitmap = CardView.loadScaledBitmap(getContext(), "gou", checkSize, checkSize);
        }
        clipRect = new Rect();
        this.setScaleType(ScaleType.CENTER_CROP);
    }

    public int getIdx() {
        return index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked && checkBitmap != null) {
            canvas.getClipBounds(clipRect);
            // Restoring to the count taken before save undoes the translation whatever happens
            // between.
            int saveCount = canvas.getSaveCount();
            canvas.save();
            // Moves to the right edge of the clip, less the mark's width, so the mark sits in the
            // top right corner.
            canvas.translate(clipRect.width() - checkBitmap.getWidth(), 0);
            canvas.drawBitmap(checkBitmap, 0, 0, null);
            canvas.restoreToCount(saveCount);
        }

        if (redPoint) {
            savedLayer = canvas.save();
            canvas.getClipBounds(clipRect);
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setAntiAlias(true);
            circlePaint.setColor(Color.WHITE);
            // A 5 dp white disc and then a 4 dp red disc on the same centre leave a 1 dp white
            // ring, centred 8 dp from the right and 12 dp from the top.
            canvas.drawCircle(clipRect.right - Theme.dpToPx(8), clipRect.top + Theme.dpToPx(12),
                    Theme.dpToPx(5), circlePaint);

            circlePaint.setColor(Color.RED);
            canvas.drawCircle(clipRect.right - Theme.dpToPx(8), clipRect.top + Theme.dpToPx(12),
                     Theme.dpToPx(4), circlePaint);
            canvas.restoreToCount(savedLayer);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for every action keeps the gesture on this view, which is what lets
        // ACTION_UP arrive.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // A tile whose type was never set sends no broadcast but still calls the listener.
                if (picType == PicType.PIC_BACKGROUND) {
                    // post selected idx, update view
                    Intent it = new Intent("backgroundpic");
                    it.putExtra("selectidx", index);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(it);
                } else if (picType == PicType.PIC_CARDBACK) {
                    // post selected idx, update view
                    Intent it = new Intent("cardbackpic");
                    it.putExtra("selectidx", index);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(it);
                }
                if (selectListener != null) {
                    selectListener.onPicSelected(picType, index);
                }
                // Without fillAfter the tile returns to full opacity once the 200 ms fade ends.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, .8f);
                alphaAnimation.setDuration(200);
                startAnimation(alphaAnimation);
        }
        return true;
    }

    public void recycleImage() {
        // A tile with no drawable gives null here and nothing is recycled.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
        if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null
                && !bitmapDrawable.getBitmap().isRecycled()) {
            bitmapDrawable.getBitmap().recycle();
            // Clears the image so the view no longer holds the recycled bitmap.
            this.setImageBitmap(null);
        }
    }

    /**
     * Does not invalidate, so the check shows only on the next redraw.
     */
    public void setCheck(boolean checked) {
        this.checked = checked;
    }

    public void setPic(String name, boolean isUserDefined, int idx, PicType picType) {
        // The layout params set in the constructor supply the decode size.
        ViewGroup.LayoutParams lp =  getLayoutParams();
        if (isUserDefined) {
            try {
                FileInputStream fis = getContext().openFileInput(name);
                // Card backs get the same outline that CardView adds to its back image.
                setImageBitmap(
                        picType == PicType.PIC_CARDBACK ?
                        BitmapUtils.addOutline(BitmapUtils.decodeStream(fis, lp.width, lp.height)) :
                         BitmapUtils.decodeStream(fis, lp.width, lp.height)
                );
            } catch (FileNotFoundException e) {
                // With the file missing, the old image stays, while the index and type below are
                // still updated.
                e.printStackTrace();
            }
        } else {
            setImageBitmap(CardView.loadScaledBitmap(getContext(), name, lp.width, lp.height));
        }
        index = idx;
        this.picType = picType;
    }

    public void setPicViewSelectListener(PicSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }

    public static interface PicSelectListener {
        void onPicSelected(PicType type, int idx);
    }

    public static enum PicType {
        PIC_BACKGROUND,
        PIC_CARDBACK
    }
}
