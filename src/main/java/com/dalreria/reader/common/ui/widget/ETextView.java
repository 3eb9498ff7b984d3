/*
 * Text view whose setCustomText wraps the whole text in a FixedLineHeightSpan sized from the
 * current text size, then displays it.
 */
package com.dalreria.reader.common.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.text.span.FixedLineHeightSpan;

/**
 * 可自定义行高的text
 *
 */

public class ETextView extends AppCompatTextView {

    public ETextView(Context context) {
        super(context);
    }

    public ETextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ETextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置内容
     *
     * @param text 需要进行自定义行高设置的内容
     */
    public void setCustomText(CharSequence text) {
        // Null input returns without touching the current text.
        if (text == null) {
            return;
        }
        // The pixel text size is truncated to an int, e.g. 15.75 becomes 15.
        int textHeight = (int) getTextSize();
        // A SpannableStringBuilder is changed in place, so the caller's object also keeps the
        // span; any other CharSequence is copied into a new builder first.
        if (text instanceof SpannableStringBuilder) {
            SpannableStringBuilder ssb = (SpannableStringBuilder) text;
            ssb.setSpan(new FixedLineHeightSpan(textHeight), 0
                    , text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ssb.setSpan(new FixedLineHeightSpan(textHeight), 0
                    , text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = ssb;
        }
        setText(text);
    }
}
