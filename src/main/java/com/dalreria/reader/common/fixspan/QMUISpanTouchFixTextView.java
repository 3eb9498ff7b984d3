/*
 * Text view whose touch handling lets a movement method claim touches on spans in Spannable text.
 * Every touch on Spannable text sets touchSpanHint, which holds back the pressed look and click
 * callbacks until setTouchSpanHint changes it and replays the last requested pressed state. With
 * shouldConsumeEvent false, the view is unclickable and reports a touch as handled only while the
 * hint is set.
 */
package com.dalreria.reader.common.fixspan;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import lib.kit.widget.text.span.SpanTouchFix;
import lib.kit.widget.text.span.SpanTouchMovementMethod;

public class QMUISpanTouchFixTextView extends AppCompatTextView implements SpanTouchFix {
    /**
     * While true, setPressed only records the state and both click methods return false.
     */
    public boolean touchSpanHint;
    public boolean pressed = false;
    public boolean shouldConsumeEvent = true;

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setHighlightColor(Color.TRANSPARENT);
        // The movement method is created on first use and shared by every view built through this
        // constructor.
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

        // 直接认为事件已被 span 拿走
        touchSpanHint = true;
        // The hint is raised on every action, not just ACTION_DOWN, and whatever movement method
        // is set. It is written directly, so setPressed does not run here.
        boolean handled = super.onTouchEvent(event);

        if (!shouldConsumeEvent) {
            return touchSpanHint;
        }
        return handled;
    }

    @Override
    public void setTouchSpanHint(boolean touchSpanHint) {
        // Replaying the stored press only on a real change lets a held-back press appear once the
        // hint drops.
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
        // Returns false without firing the listener when consumption is off.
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
        // Kept even when suppressed so setTouchSpanHint can apply it later.
        this.pressed = pressed;
        if (!touchSpanHint) {
            super.setPressed(pressed);
        }
    }

    public void setMovementMethodCompat(MovementMethod movement) {
        setMovementMethod(movement);
        // setMovementMethod can turn focusable and clickable back on, so the off state is
        // reapplied.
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
