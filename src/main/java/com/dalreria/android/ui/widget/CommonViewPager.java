/*
 * ViewPager whose touch paging can be switched off with setScrollable. It also logs and swallows
 * errors thrown by the parent's touch handling instead of letting them propagate.
 */
package com.dalreria.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import util.LogUtils;

public class CommonViewPager extends ViewPager {
    public static final String TAG = CommonViewPager.class.getSimpleName();
    /**
     * When false, both touch methods return false without calling the parent, so the pager neither
     * intercepts nor scrolls.
     */
    public boolean scrollable = true;
    public CommonViewPager(Context context) {
        super(context);
    }

    public CommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only IllegalArgumentException is caught here, and it is logged with its stack trace;
        // other exceptions still propagate.
        try {
            return scrollable && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtils.errorWithThrowable(TAG, "Exception in onInterceptTouchEvent", e);
            return false;
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        // Here any Exception is caught, and it is logged without its stack trace.
        try {
            return scrollable && super.onTouchEvent(event);
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception in onTouchEvent");
            return false;
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
