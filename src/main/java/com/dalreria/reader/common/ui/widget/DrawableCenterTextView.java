/*
 * Before the normal text drawing, shifts the canvas so that the compound drawable and the text sit
 * centred together instead of the drawable being pinned to an edge. When both are set, the left
 * drawable wins over the right and the top over the bottom. The shift is half the free space, that
 * is, the size minus text, drawable and drawable padding.
 */
package com.dalreria.reader.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that centres its compound drawable and its text together as one block.
 */
public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable horizontal = drawables[0] != null ? drawables[0] : drawables[2];
        Drawable vertical = drawables[1] != null ? drawables[1] : drawables[3];
        if (horizontal != null) {
            // The whole text is measured as one line, so the centring assumes single-line text.
            float textWidth = getPaint().measureText(getText().toString());
            float totalWidth = textWidth + horizontal.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Right padding equal to the free space lays the text out in the left part, which the
            // translate then moves to the middle. For example, width 300 and content 100 give
            // right padding 200 and a shift of 100. It is applied only while the right padding is
            // 0, so later draws do not recompute it.
            if (getPaddingRight() == 0)
                setPadding(0, 0, (int) (getWidth() - totalWidth), 0);
            canvas.translate((getWidth() - totalWidth) / 2, 0);
        }
        if (vertical != null) {
            // Text height is taken as the text size plus a fixed 10 px rather than being measured
            // from font metrics.
            float textHeight = 10 + getPaint().getTextSize();
            float totalHeight = textHeight + vertical.getIntrinsicHeight() + getCompoundDrawablePadding();
            if (getPaddingBottom() == 0)
                setPadding(0, 0, 0, (int) (getHeight() - totalHeight));
            canvas.translate(0, (getHeight() - totalHeight) / 2);
        }
        super.onDraw(canvas);
    }
}
