/*
 * Draws a faint full circle and a 100-degree arc whose start angle moves forward with elapsed time
 * on every frame, asking for the next frame while visible. onSizeChanged sets the circle's box,
 * and lastFrameTime turns elapsed milliseconds into degrees, so the spin speed does not depend on
 * the frame rate.
 */
package com.dalreria.android.ui.widget.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalreria.android.R;

/**
 * A loading indicator: an arc spinning round a faint circle while the view is shown.
 */
public class ProgressWheelLoadingView extends View {
    public final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public float barWidth;
    public float angle;
    /**
     * 0 means there was no earlier frame, so the next draw does not move the arc.
     */
    public long lastFrameTime;
    /** degrees per second */
    public float spinSpeed = 230f;

    public ProgressWheelLoadingView(Context context) {
        this(context, null);
    }

    public ProgressWheelLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barWidth = 3 * getResources().getDisplayMetrics().density;
        int color = getResources().getColor(R.color.ui_framework__loading_wheel);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setColor(color);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(color);
        // Same color as the bar, but at alpha 0x33 out of 0xFF, so the rim is faint.
        rimPaint.setAlpha(0x33);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 36dp square, resolved against the parent's limits.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Inset by the stroke width because the stroke is centered on the path, so this keeps it
        // inside the padded area.
        float diameter = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) - barWidth;
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - diameter) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - diameter) / 2f;
        bounds.set(left, top, left + diameter, top + diameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(bounds, 360, 360, false, rimPaint);
        long now = System.currentTimeMillis();
        if (lastFrameTime != 0) {
            // For example, at 230 degrees per second, 16 ms moves the arc 3.68 degrees; the modulo
            // keeps the angle below 360.
            angle = (angle + spinSpeed * (now - lastFrameTime) / 1000f) % 360f;
        }
        lastFrameTime = now;
        // Minus 90 starts the arc at the top, because Canvas angles start at 3 o'clock.
        canvas.drawArc(bounds, angle - 90, 100, false, barPaint);
        // Stops asking for frames once hidden; onVisibilityChanged starts them again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Reset so that time spent hidden does not make the arc jump forward when it shows
            // again.
            lastFrameTime = 0;
            invalidate();
        }
    }
}
