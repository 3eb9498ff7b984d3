/*
 * View group that arranges children left to right and wraps to a new row when the next child would
 * pass the available width. onMeasure computes every child's bounds into rects, onLayout places
 * children at those bounds, and onTouchEvent hit-tests taps against the same rects, so all three
 * rely on measure having run for the current children. Children never receive touches themselves
 * because every event is intercepted.
 */
package com.dalreria.reader.common.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import util.AppUtils;

/**
 * A layout that places its children in rows, starting a new row when the
 * next child no longer fits into the available width.
 */
@SuppressWarnings("unused")
public class FlowLayout extends ViewGroup {
    /**
     * Told which child a tap landed on (see onTouchEvent).
     */
    public OnItemClickedListener onItemClickedListener;

    /**
     * 保存所有子View的边界
     * Entry i holds child i's bounds in this view's coordinates, with padding included. Entries
     * are reused across measures, and the list is cut to the child count.
     */
    public List<Rect> rects = new ArrayList<>();
    /**
     * Reused on each measure to hold start, top, right and bottom padding.
     */
    public Rect padding = new Rect();
    /**
     * Horizontal gap between neighbours in a row; the vertical gap is added above each wrapped
     * row.
     */
    public int horizontalSpacing = AppUtils.dpToPx(5);
    public int verticalSpacing = AppUtils.dpToPx(10);

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FlowLayout(Context context) {
        super(context);
    }

    /**
     * 重新生成LayoutParams
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // MarginLayoutParams are required because onMeasure calls measureChildWithMargins, which
        // reads child margins.
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The next measure rebuilds the list.
        rects.clear();
    }

    /**
     * 按记录的位置摆放每个子View
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int j = 0; j < childCount; j++) {
            View item = getChildAt(j);
            // Indexes match child order; onLayout needs one rect per child, which the last measure
            // provides.
            Rect frame = rects.get(j);
            item.layout(frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * 测量View的宽和高
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        padding.set(getPaddingStart(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        // Width available to a row inside the horizontal padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - padding.left - padding.right;

        int lineWidth = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int x = 0;
            // Horizontal spacing precedes every child but the first; after a wrap it is reset to 0
            // so a row starts at the left edge.
            if (i > 0) {
                x = horizontalSpacing;
            }
            int newLineHeight = 0;

            // 当发现下一个view的长度开始超出限制时换行
            if (lineWidth + x + child.getMeasuredWidth() > maxWidth) {
                // Example with maxWidth 300 and spacing 5: widths 100, 100, 100 give lefts 0 and
                // 105, then 205 + 5 + 100 = 310 exceeds 300, so the third child starts a new row
                // at left 0, lineHeight plus verticalSpacing below the first. A first child wider
                // than maxWidth also takes this branch and starts verticalSpacing below the top.
                newLineHeight = verticalSpacing;
                y += lineHeight;

                // 重置各项默认值
                x = lineWidth = lineHeight = 0;
            }

            // record the child's position
            Rect rect;
            if (i >= rects.size()) {
                rect = new Rect();
                rects.add(rect);
            } else {
                rect = rects.get(i);
            }
            y += newLineHeight;
            rect.set(x + lineWidth, y
                    , x + lineWidth + child.getMeasuredWidth()
                    , y + child.getMeasuredHeight());
            rect.offset(padding.left, padding.top);

            lineWidth += x + child.getMeasuredWidth();
            // lineHeight keeps the tallest child in the current row, which becomes the row's
            // offset when wrapping.
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());

        }
        // Rects of removed children go, so a tap on their place finds no child.
        rects.subList(childCount, rects.size()).clear();

        // 重构各边长度
        int realWidth = lineWidth + padding.left + padding.right;
        // Width uses the last row's width; both sizes are then raised to at least the sizes in the
        // measure specs.
        int realHeight = y + lineHeight + padding.top + padding.bottom;

        realWidth = Math.max(realWidth, MeasureSpec.getSize(widthMeasureSpec));
        realHeight = Math.max(realHeight, MeasureSpec.getSize(heightMeasureSpec));

        setMeasuredDimension(realWidth, realHeight);
    }

    /**
     * 拦截触摸事件.否则由于是布局容器,子元素的触摸事件都拦截了，无法实现点击事件。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * @param event 点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();

        switch (action) {
            // On ACTION_UP every rect containing the point reports its child and index; other
            // actions are consumed without effect, and the method always returns true.
            case MotionEvent.ACTION_UP:
                for (int i = 0; i < rects.size(); i++) {
                    Rect region = rects.get(i);
                    if (region.contains(x, y)) {
                        if (onItemClickedListener != null)
                            onItemClickedListener.onItemClicked(this, getChildAt(i), i);
                    }
                }
                break;
        }
        return true;
    }

    // 点击事件监听
    public interface OnItemClickedListener {
        void onItemClicked(ViewGroup parent, View view, int position);
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        onItemClickedListener = listener;
    }
}
