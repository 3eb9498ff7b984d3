/*
 * Radio button that shifts its drawing so a compound drawable and the text sit together in the
 * middle of the view instead of at its edge. onDraw measures the combined size of text, drawable
 * and drawable padding, and translates the canvas by half the space left over before the normal
 * drawing runs.
 */
package com.dalreria.reader.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class DrawableCenterRadioButton extends AppCompatRadioButton {
    public DrawableCenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 改变文字和 drawable Gravity Center
     *
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable leftDrawable = drawables[0];
        Drawable topDrawable = drawables[1];
        Drawable rightDrawable = drawables[2];
        Drawable bottomDrawable = drawables[3];

        // Horizontal case: with width 200, text 60, drawable 24 and padding 8, the content is 92
        // wide, so right padding becomes 108 and the canvas moves 54, placing the content at 54 to
        // 146. setPadding here also sets the other three paddings to 0, and runs only while the
        // right padding is still 0.
        if (leftDrawable != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            float drawableWidth = leftDrawable.getIntrinsicWidth();
            float totalWidth = textWidth + drawableWidth + drawablePadding;
            if (getPaddingRight() == 0)
                setPadding(0, 0, (int) (getWidth() - totalWidth), 0);
            canvas.translate((getWidth() - totalWidth) / 2, 0);
        }
        if (rightDrawable != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            float drawableWidth = rightDrawable.getIntrinsicWidth();
            float totalWidth = textWidth + drawableWidth + drawablePadding;
            if (getPaddingRight() == 0)
                setPadding(0, 0, (int) (getWidth() - totalWidth), 0);
            canvas.translate((getWidth() - totalWidth) / 2, 0);
        }
        if (topDrawable != null) {
            // Text height is estimated as the text size plus 10 pixels rather than measured;
            // vertical centring otherwise mirrors the horizontal case using the bottom padding.
            float textHeight = 10 + getPaint().getTextSize();
            int drawablePadding = getCompoundDrawablePadding();
            float drawableHeight = topDrawable.getIntrinsicHeight();
            float totalHeight = textHeight + drawableHeight + drawablePadding;
            if (getPaddingBottom() == 0)
                setPadding(0, 0, 0, (int) (getHeight() - totalHeight));
            canvas.translate(0, (getHeight() - totalHeight) / 2);
        }
        if (bottomDrawable != null) {
            float textHeight = 10 + getPaint().getTextSize();
            int drawablePadding = getCompoundDrawablePadding();
            float drawableHeight = bottomDrawable.getIntrinsicHeight();
            float totalHeight = textHeight + drawableHeight + drawablePadding;
            if (getPaddingBottom() == 0)
                setPadding(0, 0, 0, (int) (getHeight() - totalHeight));
            canvas.translate(0, (getHeight() - totalHeight) / 2);
        }
        // Each branch that applies adds its own translation before the default drawing.
        super.onDraw(canvas);
    }
}
