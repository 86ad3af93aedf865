/*
 * Turns a layout variant index into a card width or height by picking one of four tables by device
 * class (Theme.isTablet) and orientation, then multiplying the entry by a scale set beforehand
 * through the setters. Entries equal to -2 bypass scaling and come back as -2.
 */
package com.raldarel.spider.util;

import org.valmedex.core.OrientationUtil;

public class CardScale {
    /**
     * Both default to 0, so every scaled size comes out 0 until the setters run.
     */
    static float widthScale;
    static float heightScale;

    final static float[] heightScalesTabletPortrait = {-2f, -2f, -2f, -2f, -2f, -2f};
    final static float[] heightScalesTabletLandscape = {-2f, 0.8f, -2f, -2f, -2f, 0.95f};
    final static float[] heightScalesPhonePortrait = {0.75f, 0.75f, -2f, 0.75f, 0.75f, 0.75f};
    final static float[] heightScalesPhoneLandscape = {
            0.95f, 0.95f, 0.95f,
            0.75f, 0.75f, 0.95f};

    final static float[] widthScalesTabletPortrait = {0.8f, 0.8f, -2f, 0.8f, 0.8f, -2f};
    final static float[] widthScalesTabletLandscape = {0.8f, 0.8f, 0.5f, 0.5f, 0.5f, 0.5f};
    final static float[] widthScalesPhonePortrait = {-2f, -2f, -2f, -2f, -2f, -2f};
    final static float[] widthScalesPhoneLandscape = {0.9f, 0.9f, -2f, 0.9f, 0.9f, 0.9f};

    public static int getCardHeight(int ver) {
        boolean isTablet = Theme.isTablet();
        boolean isPortrait = OrientationUtil.isPortrait();

        float[] arr;
        if (isTablet) {
            arr = isPortrait ? heightScalesTabletPortrait : heightScalesTabletLandscape;
        } else {
            arr = isPortrait ? heightScalesPhonePortrait : heightScalesPhoneLandscape;
        }

        // ver must be 0 to 5, the six slots of each table; for example, phone landscape slot 3
        // holds 0.75, so a heightScale of 400 yields 300.
        if (-2f == arr[ver]) {
            return -2;
        }

        // The cast truncates: 0.95 times 333 is 316.35, returned as 316.
        return (int) (arr[ver] * heightScale);
    }

    public static int getCardWidth(int ver) {
        boolean isTablet = Theme.isTablet();
        boolean isPortrait = OrientationUtil.isPortrait();

        float[] arr;
        if (isTablet) {
            arr = isPortrait ? widthScalesTabletPortrait : widthScalesTabletLandscape;
        } else {
            arr = isPortrait ? widthScalesPhonePortrait : widthScalesPhoneLandscape;
        }

        if (-2f == arr[ver]) {
            return -2;
        }
        return (int) (arr[ver] * widthScale);
    }

    public static void setWidthScale(float scale) {
        widthScale = scale;
    }

    public static void setHeightScale(float scale) {
        heightScale = scale;
    }
}
