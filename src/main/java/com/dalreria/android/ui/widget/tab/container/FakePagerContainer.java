/*
 * Shows one page of a PagerAdapter at a time inside a FrameLayout, with no swiping: selecting a
 * position destroys the page on screen and instantiates the new one in its place. setAdapter only
 * resets the selection, so setCurrentItem must be called afterwards to show anything.
 * setCurrentItem drives the adapter through startUpdate, destroyItem, instantiateItem,
 * setPrimaryItem and finishUpdate, then records the position and notifies the registered
 * listeners. currentItem and currentObject together describe the single live page.
 */
package com.dalreria.android.ui.widget.tab.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.pager.PagerWrapper;
import app.ui.pager.listener.PageSelectedListener;

/**
 * A pager without swiping: it holds only the current page, asking the adapter to swap pages in
 * place when the selection changes.
 */
public class FakePagerContainer extends FrameLayout implements PagerWrapper<PageSelectedListener> {
    public PagerAdapter adapter;
    /**
     * -1 means no page has been shown yet; setAdapter restores this value.
     */
    public int currentItem = -1;
    public Object currentObject;
    /**
     * addPageSelectedListener keeps this list free of nulls and duplicates.
     */
    public final List<PageSelectedListener> pageSelectedListeners = new ArrayList<>();

    public FakePagerContainer(Context context) {
        super(context);
    }

    public FakePagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPageSelectedListener(PageSelectedListener listener) {
        if (listener != null && !pageSelectedListeners.contains(listener)) {
            pageSelectedListeners.add(listener);
        }
    }

    @Override
    public void setCurrentItemSmoothly(int currentItemIndex, boolean smoothly) {
        // The smoothly flag is ignored, because there is no scrolling to animate.
        setCurrentItem(currentItemIndex);
    }

    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getCurrentItem() {
        // Reports 0 while nothing is selected (currentItem -1), so callers get a usable index even
        // before the first page is shown.
        return Math.max(currentItem, 0);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        // Resetting to -1 lets setCurrentItem(0) go through for the new adapter. Clearing
        // currentObject means the next setCurrentItem calls no destroyItem for a page of the
        // previous adapter.
        currentItem = -1;
        currentObject = null;
    }

    @Override
    public void setCurrentItem(int position) {
        // A missing adapter, an out-of-range position or the already selected position returns
        // without notifying listeners. For example, with 3 pages setCurrentItem(3) does nothing.
        if (adapter == null || position < 0 || position >= adapter.getCount() || position == currentItem) {
            return;
        }
        adapter.startUpdate(this);
        // Skipped on the first selection, when no page exists yet. destroyItem needs the old
        // position, which is why currentItem is updated only further down.
        if (currentObject != null) {
            adapter.destroyItem(this, currentItem, currentObject);
        }
        currentObject = adapter.instantiateItem(this, position);
        adapter.setPrimaryItem(this, position, currentObject);
        adapter.finishUpdate(this);
        currentItem = position;
        // Iterates over a copy so a listener may register another listener during the callback
        // without a ConcurrentModificationException.
        for (PageSelectedListener listener : new ArrayList<>(pageSelectedListeners)) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
