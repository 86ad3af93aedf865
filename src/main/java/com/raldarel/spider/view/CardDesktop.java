/*
 * A FrameLayout that never positions its children, because onLayout is empty, so each child keeps
 * whatever bounds are set on it directly. It also hides its children from accessibility services
 * and adds nothing to accessibility events.
 */
package com.raldarel.spider.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class CardDesktop extends FrameLayout {
    public CardDesktop(Context context) {
        super(context);
    }

    public CardDesktop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Intentionally lays out nothing.
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * The list is left untouched, so no child is exposed to accessibility services.
     */
    @Override
    public void addChildrenForAccessibility(ArrayList<View> childrenForAccessibility) {
    }

    /**
     * Returning false without calling super means the children's text is never added to the event.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return false;
    }
}
