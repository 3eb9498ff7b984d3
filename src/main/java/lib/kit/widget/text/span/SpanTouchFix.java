/*
 * Callback a text view implements to learn whether the current touch is on a clickable span.
 */
package lib.kit.widget.text.span;

/** A text view told by SpanTouchMovementMethod whether the current touch landed on a ClickableSpan. */
public interface SpanTouchFix {
    void setTouchSpanHint(boolean touchSpanHint);
}
