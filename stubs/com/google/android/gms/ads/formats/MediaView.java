/*
 * Stand-in for Google Mobile Ads' native media view (com.google.android.gms.ads.formats.MediaView).
 * The stand-in native ads carry no media, so it stays an empty frame.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
