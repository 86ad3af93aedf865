/*
 * Reads a plist of picture names for either backgrounds or card backs, builds one selectable
 * PicView per name plus one extra custom slot inside a FrameLayout, lays them out as a grid and
 * stores the user's choice in GameSettings. The constructor loads the names, and populate must run
 * before layoutOnPreDraw, updateRedPoint, unlockCustom or onPicSelected, because those read the
 * views it creates. Each view reports taps back through onPicSelected, which either changes the
 * selection and settings or hands a custom slot to the ChooserListener. The view at list position
 * i carries index i, so picNames and picViews share indexes throughout.
 */
package com.raldarel.spider.view;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.bumstudiocoltd.spidersolitaire.R;
import com.c.a.Analytics;
import com.raldarel.spider.activity.MainActivity;
import com.raldarel.spider.challenge.CustomDayEvents;
import com.raldarel.spider.game.GameSettings;
import com.raldarel.spider.util.PlistParser;
import com.raldarel.spider.util.SpiderUtils;
import com.raldarel.spider.util.Theme;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/*
 * this is a complex class which takes care of everything related to choosing picture-alike resources, such as
 * backgrounds / card backs
 *
 */

public class PicChooser implements PicView.PicSelectListener {
    /**
     * Raw plist result keyed by the strings "0", "1" and so on; its values become picNames in key
     * order.
     */
    private HashMap<String, Object> picMap = null;
    private ArrayList<String> picNames = null;
    private ArrayList<PicView> picViews;
    private FrameLayout container;
    private MainActivity activity;
    private GameSettings gameSettings;
    private PicView.PicType picType;

    private ChooserListener listener;
    /**
     * Name of the checked picture; its position in picNames is also the index of its view.
     */
    private String selectedPic;
    /**
     * True once a custom picture exists for this picType; decides what the last named slot shows
     * and whether the extra slot is visible.
     */
    private boolean customUnlocked;
    /**
     * Cell size and gaps in pixels, set in populate and read when the grid is laid out.
     */
    private int cellWidth;
    private int cellHeight;
    private int horizontalSpacing;
    private int verticalSpacing;

    public PicChooser(
            MainActivity activity,
            FrameLayout container,
            PicView.PicType picType,
            GameSettings gameSettings,
            ChooserListener listener
    ) {
        this.container = container;
        this.activity = activity;
        this.picType = picType;
        this.gameSettings = gameSettings;
        this.listener = listener;
        loadPicNames();
    }


    /**
     * Parses R.raw.background or R.raw.cardback with PlistParser as the SAX handler. On a parser
     * or I/O error it prints the trace and returns, leaving picMap and picNames null.
     */
    private void loadPicNames() {
        PlistParser plistParser = new PlistParser();

        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();

            int resId = (picType == PicView.PicType.PIC_BACKGROUND) ? R.raw.background : R.raw.cardback;
            InputStream inputStream = activity.getResources().openRawResource(resId);

            if (inputStream == null) {
                return;
            }

            try {
                parser.parse(inputStream, plistParser);
            } finally {
                // Closed in finally so the raw stream is released even when parsing throws.
                inputStream.close();
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return;
        } catch (SAXException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        picMap = plistParser.getResult();
        picNames = new ArrayList<String>();

        // Looks up keys "0" to size-1 in turn, so picNames follows key order rather than the map's
        // iteration order.
        for (int i = 0; i < picMap.size(); i++) {
            picNames.add(picMap.get(String.valueOf(i)).toString());
        }
    }

    /**
     * Reads the current selection and custom flag for picType, sizes cells for tablet or phone,
     * then creates and adds every PicView to the container.
     */
    public void populate() {
        if (picType == PicView.PicType.PIC_CARDBACK) {
            selectedPic = gameSettings.getCardBack();
            customUnlocked = gameSettings.isUserDefinedBackcard();
        }
        else {
            selectedPic = gameSettings.getBackground();
            customUnlocked = gameSettings.isUserDefinedBackground();
        }

        
        if (Theme.isTablet()) {
            cellWidth = Theme.dpToPx(90);
            // Height follows width by a fixed factor; a 140 px width gives (int) 211.97 = 211 px.
            cellHeight = (int) (cellWidth * 1.51408);
            horizontalSpacing = Theme.dpToPx(20);
            verticalSpacing = Theme.dpToPx(20);
        } else {
            cellWidth = Theme.dpToPx(70);
            cellHeight = (int) (cellWidth * 1.51408);
            horizontalSpacing = Theme.dpToPx(20);
            verticalSpacing = Theme.dpToPx(0);
        }

        picViews = new ArrayList<PicView>();

        for (int i = 0; i < picMap.size(); ) {
            // Each view starts with a rectangle shifted by -900 px on both axes; layoutOnPreDraw
            // later sets its real position.
            PicView pv = new PicView(activity, new Rect(-900, -900, cellWidth - 900, cellHeight - 900), 0f);
            // i is bumped before use, so i - 1 is this view's index and i == picNames.size() marks
            // the last named entry, which serves as the custom slot.
            i++;
            if (i == picNames.size()) {
                if (customUnlocked) {
                    pv.setPic(picNames.get(picNames.size() - 1), true, i - 1, picType);
                } else {

                    // While locked, the last slot shows the custom_bg placeholder instead of its
                    // plist name.
                    pv.setPic("custom_bg", false, i - 1, picType);
                }
            } else {

                if (picType == PicView.PicType.PIC_BACKGROUND) {
                    // Backgrounds show a thumbnail named with a _small suffix; card backs use the
                    // plain name.
                    pv.setPic(picNames.get(i - 1) + "_small", false, i - 1, picType);
                } else {
                    pv.setPic(picNames.get(i - 1), false, i - 1, picType);
                }
            }
            pv.setCheck(false);
            pv.setPicViewSelectListener(this);
            picViews.add(pv);
            container.addView(pv);
        }

        // An extra slot with index picNames.size() always follows the named ones; it stays
        // invisible until the custom picture is unlocked.
        PicView pv = new PicView(activity, new Rect(-900, -900, cellWidth - 900, cellHeight - 900), 0f);

        pv.setPic("custom_bg", false, picNames.size(), picType);


        pv.setCheck(false);
        pv.setPicViewSelectListener(this);
        picViews.add(pv);
        container.addView(pv);


        if (!customUnlocked) {
            pv.setVisibility(View.INVISIBLE);
        }


        updateRedPoint();
    }

    /**
     * Puts the activity's red-point flag for this picType on the custom entry: the extra slot when
     * unlocked, otherwise the last named slot, second from the end of picViews.
     */
    public void updateRedPoint(){
        picViews.get(customUnlocked ? picViews.size() - 1 :
                picViews.size() - 2).
                setRedPoint(isCardBack() ? activity.isCardBackRedPoint() : activity.isGameBackRedPoint());
    }

    public boolean isCardBack(){
        return PicView.PicType.PIC_CARDBACK == picType;
    }

    /**
     * Grid placement waits for the pre-draw pass because it needs the container's measured width.
     */
    public void layoutOnPreDraw(){
        ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {


            // Called before drawing to lay out the children in a grid, then removes this listener
            @Override
            public boolean onPreDraw() {
                container.getViewTreeObserver().removeOnPreDrawListener(this);

                int cellWidthUAL = cellWidth + horizontalSpacing;
                int cellHeightUAL = cellHeight + verticalSpacing;

                // Example: width 1000, cell 140 and spacing 40 give cellWidthUAL 180, hCellCount
                // 5, colWidth 200 and gridCellPadding 20, the spare width per column.
                int hCellCount = container.getWidth() / cellWidthUAL;
                int colWidth = container.getWidth() / hCellCount;
                int gridCellPadding = colWidth - cellWidthUAL;

                // Row count rounds up: 13 views over 5 columns gives (13 + 4) / 5 = 3 rows, and
                // the minimum height covers them all.
                int vCellCount = (picViews.size() + hCellCount - 1) / hCellCount;
                container.setMinimumHeight(vCellCount * cellHeightUAL);

                // Checks the view at the selected name's position in picNames, relying on the
                // shared indexing.
                picViews.get(picNames.indexOf(selectedPic)).setCheck(true);

                for (int i = 0; i < picViews.size(); i++) {
                    PicView pv = picViews.get(i);

                    int x = pv.getIdx();

                    // Column is idx % hCellCount and row is idx / hCellCount. With the numbers
                    // above, idx 7 sits at column 2, row 1: currentLeft 400, left 420, final left
                    // 430 and right 570, so the width stays exactly cellWidth.
                    int currentLeft = (x % hCellCount) * colWidth;

                    int left = currentLeft + horizontalSpacing / 2;
                    int right = currentLeft + horizontalSpacing / 2 + gridCellPadding / 2 + cellWidth;
                    int top = (x / hCellCount) * cellHeightUAL + verticalSpacing / 2;

                    pv.layout(left + (gridCellPadding) / 2, top, right, top + cellHeight);
                    // The margins keep this place through the layout pass that setMinimumHeight
                    // requests; otherwise the container puts the view back off screen.
                    ((FrameLayout.LayoutParams) pv.getLayoutParams()).leftMargin = left + (gridCellPadding) / 2;
                    ((FrameLayout.LayoutParams) pv.getLayoutParams()).topMargin = top;
                    pv.postInvalidate();
                }

                return true;
            }
        };

        // Set observer
        container.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        container.invalidate();
    }

    /**
     * Asks each existing view to recycle its image; returns at once if populate has not run yet.
     */
    public void refresh() {
        if (picViews == null) {
            return;
        }

        for (int i = 0; i < picViews.size(); i++) {
            PicView pv = picViews.get(i);

            if (pv != null) {
                pv.recycleImage();
            }
        }
    }

    public interface ChooserListener {
        public void onSelected(PicView.PicType type);
        public void onBackgroundSelected(PicView.PicType type, String name);
    }

    /**
     * Since && binds tighter than ||, an unlocked last named slot falls through and is selected
     * like any other picture, showing the custom picture.
     */
    @Override
    public void onPicSelected(PicView.PicType type, int idx) {
        // the locked custom slot and the extra custom slot are handed to the listener
        if (idx == picNames.size() - 1 && !customUnlocked || idx == picNames.size()) {
            if (listener != null) {
                listener.onSelected(type);
            }
            return;
        }

        // Only the view whose idx matches ends up checked; all others are cleared.
        for (int i = 0; i < picViews.size(); i++) {
            PicView pv = picViews.get(i);

            if (pv.getIdx() == idx) {
                pv.setCheck(true);
            } else {
                pv.setCheck(false);
            }
            pv.postInvalidate();
        }

        selectedPic = picNames.get(idx);

        // The choice is saved to settings for both types, but only a background choice is reported
        // to the listener.
        if (type == PicView.PicType.PIC_CARDBACK) {
            gameSettings.setCardBack(selectedPic);
        } else {
            gameSettings.setBackground(selectedPic);
        }

        if (listener != null && type == PicView.PicType.PIC_BACKGROUND) {
            listener.onBackgroundSelected(type, selectedPic);
        }
    }

    /**
     * Moves the selection to the last plist name, marks custom as unlocked in settings, shows the
     * real picture in the last named slot and reveals the extra slot. Needs populate to have run.
     */
    public void unlockCustom() {
        int idx = picNames.indexOf(selectedPic);
        picViews.get(idx).setCheck(false);
        picViews.get(idx).postInvalidate();

        selectedPic = lastPicName();

        // on the first custom unlock, track an event keyed by the days since the start time
        if(!gameSettings.isUserDefinedBackcard() && !gameSettings.isUserDefinedBackground()) {
            long startTime = SpiderUtils.getInstallTime();
            long now = System.currentTimeMillis();
            // Whole days since install time: 2.5 days elapsed gives 2, which logs
            // customDayNames[2] if the array holds more than two names.
            long theDay = (now - startTime) / 86400000L;

            if(theDay < CustomDayEvents.customDayNames.length){
                Analytics.logEvent(CustomDayEvents.customDayNames[(int) theDay]);
            }
        }

        if (picType == PicView.PicType.PIC_CARDBACK) {
            gameSettings.setCardBack(selectedPic);
            gameSettings.setUserDefinedBackcard();
        }

        else {
            gameSettings.setBackground(selectedPic);
            gameSettings.setUserDefinedBackground();
        }

        customUnlocked = true;

        PicView pv = picViews.get(picNames.size() - 1);
        pv.setCheck(true);

        // The last named slot swaps from the custom_bg placeholder to the picture itself, flagged
        // as custom.
        pv.setPic(selectedPic, true, picNames.size() - 1, picType);

        Log.i("debug", "l: " + pv.getLeft() + "t: "  + pv.getTop() + "w: " + pv.getWidth() + " GameStat: " + pv.getHeight());

        pv.postInvalidate();

        picViews.get(picViews.size() - 1).setVisibility(View.VISIBLE);

        // Unlike onPicSelected, this reports card backs to onBackgroundSelected as well.
        if (listener != null) {
            listener.onBackgroundSelected(picType, selectedPic);
        }
    }

    /**
     * Name of the last plist entry, used by the custom slot; throws if picNames is empty.
     */
    public String lastPicName() {
        return picNames.get(picNames.size() - 1);
    }


}
