/*
 * Header view whose height is the distance the list has been pulled down. The height lives in its
 * own layout params: setVisibleHeight writes it clamped at zero, and smoothScrollTo animates from
 * the current height to a target, handing each frame to VisibleHeightUpdater.
 */
package com.dalreria.android.ui.widget.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.refresh.VisibleHeightUpdater;

/**
 * The pull-to-refresh header of an XRecyclerView: as tall as the list has been pulled down.
 */
public class PullRefreshHeader extends LinearLayout {

    public PullRefreshHeader(Context context) {
        this(context, null);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts collapsed at height 0. Setting the params here means getVisibleHeight and
        // setVisibleHeight have params to read before any parent lays the view out.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Negative heights are clamped; a pull of -20 gives height 0.
        lp.height = Math.max(height, 0);
        setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        return getLayoutParams().height;
    }

    /**
     * Animates the visible height to the given height.
     */
    public void smoothScrollTo(int destHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        // Fixed at 300 ms whatever the distance, so a short snap back moves more slowly than a
        // long one.
        animator.setDuration(300);
        animator.addUpdateListener(new VisibleHeightUpdater(this));
        animator.start();
    }
}
