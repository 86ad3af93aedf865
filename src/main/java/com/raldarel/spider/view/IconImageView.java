/*
 * A square image view whose side depends only on the screen. It is one tenth of the shorter
 * display side on phones, or one fifteenth when Theme.isTablet() is true. The display size is read
 * once at construction and reused for every measure pass.
 */
package com.raldarel.spider.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.raldarel.spider.util.Theme;

public class IconImageView extends AppCompatImageView {
    private int iconSize;

    public IconImageView(Context context) {
        super(context);
        initIconSize();
    }


    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIconSize();
    }

    public IconImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initIconSize();
    }

    private void initIconSize() {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Taking the shorter side means the result does not depend on orientation at creation
        // time. For example, 1080×1920 gives 1080, which measures to 108 px on a phone or 72 px on
        // a tablet. A later rotation does not recompute it.
        iconSize = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming width and height specs are ignored completely, so the parent's constraints
        // never change this view's size.
        int size;
        if (Theme.isTablet())
            size = iconSize / 15;
        else size = iconSize / 10;
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }
}
