/*
 * Checked text view whose touch handling lets a movement method claim touches on spans in
 * Spannable text. A touch down sets touchSpanHint, which holds back the pressed look and the click
 * and long-click callbacks. setTouchSpanHint later replays the last requested pressed state. When
 * shouldConsumeEvent is false, the view is unfocusable and unclickable, and it reports a touch as
 * handled only while the hint is set.
 */
package com.dalreria.reader.common.fixspan;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import lib.kit.widget.text.span.SpanTouchFix;
import lib.kit.widget.text.span.SpanTouchMovementMethod;

public class QMUISpanTouchFixCheckedTextView extends AppCompatCheckedTextView implements SpanTouchFix {
    /**
     * While true, setPressed only records the state, and performClick and performLongClick return
     * false.
     */
    public boolean touchSpanHint;
    public boolean pressed = false;
    public boolean shouldConsumeEvent = true;

    public QMUISpanTouchFixCheckedTextView(Context context) {
        this(context, null);
    }

    public QMUISpanTouchFixCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUISpanTouchFixCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setHighlightColor(Color.TRANSPARENT);
        // The movement method instance is made on first use and then shared by every view that
        // runs this constructor.
        if (SpanTouchMovementMethod.sInstance == null) {
            SpanTouchMovementMethod.sInstance = new SpanTouchMovementMethod();
        }
        setMovementMethod(SpanTouchMovementMethod.sInstance);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        if (!(text instanceof Spannable)) {
            return super.onTouchEvent(event);
        }
        // The press stays hidden until the movement method has looked for a span under the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getMovementMethod() instanceof SpanTouchMovementMethod) {
            // Written to the field rather than through setTouchSpanHint, so setPressed is not
            // rerun here.
            touchSpanHint = true;
        }

        boolean handled = super.onTouchEvent(event);

        // With consumption off, the result follows the hint: a touch flagged as over a span is
        // kept, and any other is returned as unhandled.
        if (!shouldConsumeEvent) {
            return touchSpanHint;
        }
        return handled;
    }

    @Override
    public void setTouchSpanHint(boolean touchSpanHint) {
        // Only a real change replays the stored press, so a press held back during the span check
        // shows once the hint is lowered.
        if (this.touchSpanHint != touchSpanHint) {
            this.touchSpanHint = touchSpanHint;
            setPressed(pressed);
        }
    }

    @Override
    public boolean performClick() {
        if (touchSpanHint) {
            return false;
        }
        // Also returns false, without firing the listener, when consumption is off.
        return shouldConsumeEvent && super.performClick();
    }

    @Override
    public boolean performLongClick() {
        if (touchSpanHint) {
            return false;
        }
        return shouldConsumeEvent && super.performLongClick();
    }

    @Override
    public final void setPressed(boolean pressed) {
        // The request is stored even while suppressed so setTouchSpanHint can apply it later.
        this.pressed = pressed;
        if (!touchSpanHint) {
            super.setPressed(pressed);
        }
    }

    public void setMovementMethodCompat(MovementMethod movement) {
        setMovementMethod(movement);
        // TextView.setMovementMethod can make the view focusable and clickable again, so the off
        // state is reapplied after it.
        if (!shouldConsumeEvent) {
            setShouldConsumeEvent(false);
        }
    }

    public void setShouldConsumeEvent(boolean shouldConsumeEvent) {
        this.shouldConsumeEvent = shouldConsumeEvent;
        setFocusable(shouldConsumeEvent);
        setClickable(shouldConsumeEvent);
        setLongClickable(shouldConsumeEvent);
    }
}
