/*
 * RecyclerView that creates its own refresh header and load-more footer when constructed and
 * exposes them through getters. The footer is given a LoadMoreFooterBinder tied to this list as
 * its listener.
 */
package com.dalreria.android.ui.widget.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.refresh.LoadMoreFooterBinder;

/**
 * A RecyclerView with a pull-to-refresh header and a load-more footer.
 */
public class XRecyclerView extends RecyclerView {
    public final PullRefreshHeader refreshHeader;
    public final LoadMoreFooter loadMoreFooter;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new PullRefreshHeader(context);
        loadMoreFooter = new LoadMoreFooter(context);
        // Done in the constructor, so the footer is already bound to this list when
        // getLoadMoreFooter hands it out.
        loadMoreFooter.setListener(new LoadMoreFooterBinder(this));
    }

    public PullRefreshHeader getRefreshHeader() {
        return refreshHeader;
    }

    public LoadMoreFooter getLoadMoreFooter() {
        return loadMoreFooter;
    }
}
