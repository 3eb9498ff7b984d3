/*
 * Wraps link movement so that, ahead of the usual link handling, a view implementing SpanTouchFix
 * learns on press and release whether the touch point lies over a ClickableSpan, and has the hint
 * cleared on cancel. The hit test maps the touch into layout coordinates, finds the line and the
 * character offset, and asks the buffer for clickable spans there.
 */
package lib.kit.widget.text.span;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/** LinkMovementMethod that tells a SpanTouchFix view whether a touch hit a ClickableSpan. */
public class SpanTouchMovementMethod extends LinkMovementMethod {
    public static SpanTouchMovementMethod sInstance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (widget instanceof SpanTouchFix) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                ((SpanTouchFix) widget).setTouchSpanHint(hitsClickableSpan(widget, buffer, event));
            } else if (action == MotionEvent.ACTION_CANCEL) {
                ((SpanTouchFix) widget).setTouchSpanHint(false);
            }
        }
        // Link clicks and selection still go through the parent, whatever the hint was set to.
        return super.onTouchEvent(widget, buffer, event);
    }

    private static boolean hitsClickableSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        // Touch coordinates are relative to the view, so removing padding and adding scroll gives
        // the layout position; for example, x 50 with left padding 10 and no scroll is layout x
        // 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // A touch beside the end of a line is not on the span that ends it.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return false;
        }
        int off = layout.getOffsetForHorizontal(line, x);
        return buffer.getSpans(off, off, ClickableSpan.class).length != 0;
    }
}
