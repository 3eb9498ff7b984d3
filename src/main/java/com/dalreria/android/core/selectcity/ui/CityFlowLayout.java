/*
 * Lays out one tappable TextView per Area from left to right, starting a new row when the next
 * item would overflow the width. setCities rebuilds the children; onMeasure and onLayout then walk
 * them with the same wrapping rule, the first to add up row heights and the second to place each
 * child, so the two must keep the same break rule.
 */
package com.dalreria.android.core.selectcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalreria.android.core.selectcity.Area;

import java.util.List;

/** Cities as a wrapping row of buttons; a tap hands the city to the listener. */
public class CityFlowLayout extends ViewGroup {

    public interface Listener {
        void onItemClick(Area area);
    }

    public Listener listener;
    /**
     * Gap in pixels between items in a row and between rows, fixed at construction as 10dp.
     */
    public final int spacing;

    public CityFlowLayout(Context context) {
        this(context, null);
    }

    public CityFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(10);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCities(List<Area> cities) {
        // Old items are removed first, so passing null leaves the layout empty.
        removeAllViews();
        if (cities == null) {
            return;
        }
        for (final Area area : cities) {
            TextView item = new TextView(getContext());
            item.setText(area.name);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(dp(12), dp(6), dp(12), dp(6));
            item.setBackgroundColor(0xFFF2F2F2);
            // Each click listener captures its own area, while the listener field is read only at
            // tap time, so calling setListener after setCities still works.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(area);
                    }
                }
            });
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps the first item on its row even when it is wider than maxWidth,
            // so a row is never empty. Example: maxWidth 300, spacing 20, widths 120 and 150 give
            // x 140, then 140+150=290 fits; a third item of width 100 tests 310+100 > 300 and
            // wraps.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row's height is added here because the loop adds a row only when it breaks;
        // with no children the height is only the vertical padding.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same break rule as onMeasure, but x starts at the left padding instead of 0 and is
            // compared against the right edge minus the right padding.
            if (x > getPaddingLeft() && x + w > maxRight) {
                y += rowHeight + spacing;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    /**
     * Converts dp to pixels and rounds to the nearest whole pixel by adding 0.5 before truncating;
     * for example 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
     */
    public int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
