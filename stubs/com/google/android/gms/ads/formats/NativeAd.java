/*
 * Stand-in for Google Mobile Ads' native ad base (com.google.android.gms.ads.formats.NativeAd),
 * here only for its image type, which UnifiedNativeAd.getIcon() returns.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
