/*
 * Draws a circular progress ring. A white full circle is drawn first, then a colored arc goes
 * clockwise from the top for progress/maxProgress of 360 degrees, and the progress number sits in
 * the middle. Setters change the fields and request a redraw.
 */
package com.dalreria.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
	public int maxProgress = 100;
	public int progress = 0;
	/**
	 * Ring thickness in pixels. Half of it, found by integer division, insets the arc so the
	 * stroke stays inside the view.
	 */
	public int strokeWidth = 6;
	public RectF arcBounds = new RectF();
	public Paint paint = new Paint();

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public int getMaxProgress() {
		return this.maxProgress;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int viewWidth = this.getWidth();
		int viewHeight = this.getHeight();
		// A non-square view uses its shorter side, so the ring is drawn in the top-left square; a
		// 300x200 view, for example, gives a 200x200 ring starting at the left edge.
		if (viewWidth != viewHeight) {
			int min = Math.min(viewWidth, viewHeight);
			viewWidth = min;
			viewHeight = min;
		}

		this.paint.setAntiAlias(true);
		this.paint.setColor(Color.WHITE);
		canvas.drawColor(Color.TRANSPARENT);
		this.paint.setStrokeWidth((float) this.strokeWidth);
		this.paint.setStyle(Paint.Style.STROKE);
		// With strokeWidth 6 the inset is 3, so a 200 px side gives arc bounds from 3 to 197.
		this.arcBounds.left = (float) (this.strokeWidth / 2);
		this.arcBounds.top = (float) (this.strokeWidth / 2);
		this.arcBounds.right = (float) (viewWidth - this.strokeWidth / 2);
		this.arcBounds.bottom = (float) (viewHeight - this.strokeWidth / 2);
		canvas.drawArc(this.arcBounds, -90.0F, 360.0F, false, this.paint);
		this.paint.setColor(Color.rgb(87, 135, 182));
		// The sweep is progress divided by max, times 360, starting from -90, which is 12 o'clock.
		// Progress 25 of 100 gives a 90 degree arc from the top to the right side.
		canvas.drawArc(this.arcBounds, -90.0F, (float) this.progress / (float) this.maxProgress * 360.0F, false, this.paint);
		this.paint.setStrokeWidth(1.0F);
		String progressStr = this.progress + "";
		// Text height is a quarter of the side. At 200 px the text is 50 px, centered
		// horizontally, with its baseline at 125.
		int textHeight = viewHeight / 4;
		this.paint.setTextSize((float) textHeight);
		int textWidth = (int) this.paint.measureText(progressStr, 0, progressStr.length());
		this.paint.setStyle(Paint.Style.FILL);
		canvas.drawText(progressStr, (float) (viewWidth / 2 - textWidth / 2), (float) (viewHeight / 2 + textHeight / 2), this.paint);
	}

	/**
	 * Doesn't redraw; the new maximum shows up on the next invalidate.
	 */
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	/**
	 * postInvalidate lets a background thread request the redraw, while setProgress uses
	 * invalidate, which belongs on the UI thread.
	 */
	public void setProgressNotInUiThread(int progress) {
		this.progress = progress;
		postInvalidate();
	}
}
