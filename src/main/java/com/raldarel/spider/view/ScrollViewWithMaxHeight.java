/*
 * Caps a ScrollView's height only when its parent offers an AT_MOST bound, by lowering that bound
 * to maxHeight. Nothing changes until setMaxHeight is given a value other than NO_MAX_HEIGHT.
 */
package com.raldarel.spider.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView whose height can be capped with setMaxHeight.
 */
public class ScrollViewWithMaxHeight extends ScrollView {
	//=========================== Variables ===========================

	// Use -1 to specify no max height
	public static int NO_MAX_HEIGHT = -1;
	// Default max height is NO_MAX_HEIGHT
	private int maxHeight = NO_MAX_HEIGHT;

	//=========================== Constructors ===========================

	public ScrollViewWithMaxHeight(Context context) {
		super(context);
	}

	public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewWithMaxHeight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	//=========================== Override methods ===========================

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			int parentMode = MeasureSpec.getMode(heightMeasureSpec);
			// Only the AT_MOST case is clamped. EXACTLY and UNSPECIFIED specs pass through
			// unchanged, so the cap has no effect there. For example, with AT_MOST 900 and
			// maxHeight 600 the spec becomes AT_MOST 600. With maxHeight -1 it stays AT_MOST 900.
			if (parentMode == MeasureSpec.AT_MOST) {
				int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight != ScrollViewWithMaxHeight.NO_MAX_HEIGHT ? parentHeight > maxHeight ? maxHeight : parentHeight : parentHeight, MeasureSpec.AT_MOST);
			}
		} catch (Exception e) {
		} finally {
			// The finally block makes sure super.onMeasure always runs and records a measured
			// size. It uses the adjusted spec, or the original one if the adjustment did not
			// complete.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	//=========================== Public methods ===========================
	public void setMaxHeight(int value) {
		// The value is in pixels. This method does not request a new layout, so the cap applies
		// only from the next measure pass.
		maxHeight = value;
	}

}
