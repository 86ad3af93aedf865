package com.raldarel.spider.util;

import org.valmedex.core.OrientationUtil;

/**
 * Six-entry tables indexed by ver; ver outside 0..5 throws ArrayIndexOutOfBoundsException. The
 * value -2f is a marker passed back as -2 instead of being scaled.
 */
public class CardScale {
    static float widthScale;
    static float heightScale;

    final static float[] heightScalesBoth = {-2f, -2f, -2f, -2f, -2f, -2f};
    final static float[] heightScalesPhone = {-2f, 0.8f, -2f, -2f, -2f, 0.95f};
    final static float[] heightScalesTablet = {0.75f, 0.75f, -2f, 0.75f, 0.75f, 0.75f};
    final static float[] heightScalesDefault = {
            0.95f, 0.95f, 0.95f,
            0.75f, 0.75f, 0.95f};

    final static float[] widthScalesBoth = {0.8f, 0.8f, -2f, 0.8f, 0.8f, -2f};
    final static float[] widthScalesPhone = {0.8f, 0.8f, 0.5f, 0.5f, 0.5f, 0.5f};
    final static float[] widthScalesTablet = {-2f, -2f, -2f, -2f, -2f, -2f};
    final static float[] widthScalesDefault = {0.9f, 0.9f, -2f, 0.9f, 0.9f, 0.9f};

    public static int getCardHeight(int ver) {
        boolean isTablet = Theme.isTablet();
        boolean isPortrait = OrientationUtil.isPortrait();

        float[] arr;
        if (isTablet) {
            // Tablet portrait uses heightScalesBoth and tablet landscape heightScalesPhone. Phone
            // portrait uses heightScalesTablet.
            arr = isPortrait ? heightScalesBoth : heightScalesPhone;
        } else {
            arr = isPortrait ? heightScalesTablet : heightScalesDefault;
        }

        if (-2f == arr[ver]) {
            return -2;
        }

        // Truncated. Example: 0.75 * 400 = 300. Until setHeightScale is called the scale is 0, so
        // this returns 0.
        return (int) (arr[ver] * heightScale);
    }

    public static int getCardWidth(int ver) {
        boolean isTablet = Theme.isTablet();
        boolean isPortrait = OrientationUtil.isPortrait();

        float[] arr;
        if (isTablet) {
            arr = isPortrait ? widthScalesBoth : widthScalesPhone;
        } else {
            arr = isPortrait ? widthScalesTablet : widthScalesDefault;
        }

        if (-2f == arr[ver]) {
            return -2;
        }
        return (int) (arr[ver] * widthScale);
    }

    /**
     * Set before getCardWidth, or non-marker widths come out 0.
     */
    public static void setWidthScale(float scale) {
        widthScale = scale;
    }

    public static void setHeightScale(float scale) {
        heightScale = scale;
    }
}
