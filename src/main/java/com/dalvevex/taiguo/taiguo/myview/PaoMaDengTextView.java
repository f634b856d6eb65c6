/*
 * A TextView that always reports itself as focused, so TextView behaviour that checks focus, such
 * as marquee scrolling of ellipsized text, runs without the view actually holding focus. The two
 * focus-change overrides only forward to the superclass.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class PaoMaDengTextView extends TextView{
    public PaoMaDengTextView(Context context) {
        super(context);
    }

    public PaoMaDengTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaoMaDengTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
    /**
     * Answers true whatever the real focus state, so several instances on one screen can act as
     * focused at the same time.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
