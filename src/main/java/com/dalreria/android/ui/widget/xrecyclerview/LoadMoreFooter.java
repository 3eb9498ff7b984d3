/*
 * Footer view for an XRecyclerView's load-more row, holding the listener the list attaches to it;
 * the Listener interface declares no callbacks.
 */
package com.dalreria.android.ui.widget.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The load-more footer of an XRecyclerView.
 */
public class LoadMoreFooter extends LinearLayout {

    /**
     * Told about the footer's events; every callback is optional.
     */
    public interface Listener {
    }

    /**
     * Set by XRecyclerView in its constructor through setListener.
     */
    public Listener listener;

    public LoadMoreFooter(Context context) {
        super(context);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
