/*
 * Gives an implementer's orientation value a two-way dispatch, either running an action or
 * returning a result from the matching branch.
 */
package com.raldarel.spider.orientation;

import android.content.res.Configuration;

// 按当前方向选择分支：横屏走第二个，竖屏及其他值走第一个
interface OrientationRouter {
    int getOrientation();

    default void runForOrientation(Action portrait, Action landscape) {
        switch (getOrientation()) {
            case Configuration.ORIENTATION_LANDSCAPE:
                landscape.run();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
            default:
                portrait.run();
                break;
        }
    }

    /**
     * Only the chosen supplier is called, so the other branch never runs. ORIENTATION_UNDEFINED
     * also takes the portrait branch.
     */
    default <T> T callForOrientation(ResultSupplier<T> portrait,
                                     ResultSupplier<T> landscape) {
        switch (getOrientation()) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return landscape.call();
            case Configuration.ORIENTATION_PORTRAIT:
            default:
                return portrait.call();
        }
    }
}
