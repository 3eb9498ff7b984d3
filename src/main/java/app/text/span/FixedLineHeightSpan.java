/*
 * Forces each line the span covers to a fixed pixel height while keeping the font's ratio of
 * descent to ascent.
 */
package app.text.span;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class FixedLineHeightSpan implements LineHeightSpan {
    public final int height;

    public FixedLineHeightSpan(int height) {
        this.height = height;
    }

    // Scales the descent so that the line takes exactly the given height.
    @Override
    public void chooseHeight(CharSequence charSequence, int start, int end, int spanStartV, int lineHeight, Paint.FontMetricsInt fontMetricsInt) {
        int descent = fontMetricsInt.descent;
        int fontHeight = descent - fontMetricsInt.ascent;
        if (fontHeight > 0) {
            fontMetricsInt.descent = Math.round(((float) descent) * ((((float) this.height) * 1.0f) / ((float) fontHeight)));
            fontMetricsInt.ascent = fontMetricsInt.descent - this.height;
        }
    }
}
