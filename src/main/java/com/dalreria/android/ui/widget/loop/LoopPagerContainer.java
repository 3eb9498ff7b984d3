/*
 * A FrameLayout that only stores a Mode value, NORMAL by default, which other code reads through
 * getMode; it does not change its own layout or paging.
 */
package com.dalreria.android.ui.widget.loop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a banner pager; its mode tells whether paging runs on endlessly (LOOP) or wraps from the
 * last page back to the first (NORMAL).
 */
public class LoopPagerContainer extends FrameLayout {

    public enum Mode {
        NORMAL, LOOP
    }

    public Mode mode = Mode.NORMAL;

    public LoopPagerContainer(Context context) {
        super(context);
    }

    public LoopPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
