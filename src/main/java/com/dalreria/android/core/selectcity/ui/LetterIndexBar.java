/*
 * Draws its letters in equal-height cells down the view and maps a touch's y position to the cell
 * under it. It reports that letter on both down and move, so dragging a finger sweeps through the
 * letters one by one.
 */
package com.dalreria.android.core.selectcity.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/** A vertical bar of section letters; touching a letter tells the listener. */
public class LetterIndexBar extends View {

    public interface OnLetterSelectedListener {
        void onLetterSelected(String letter);
    }

    public final ArrayList<String> letters = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnLetterSelectedListener listener;

    public LetterIndexBar(Context context) {
        this(context, null);
    }

    public LetterIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetterIdxData(ArrayList<String> data) {
        // The letters are copied into the bar's own list, so later changes to the caller's list do
        // not show; null clears the bar.
        letters.clear();
        if (data != null) {
            letters.addAll(data);
        }
        invalidate();
    }

    public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float cell = (float) getHeight() / letters.size();
        float x = getWidth() / 2f;
        for (int i = 0; i < letters.size(); i++) {
            // Centers the text in each cell: ascent is negative, so subtracting half of ascent
            // plus descent moves the baseline down until the glyphs sit in the middle of the cell.
            canvas.drawText(letters.get(i), x, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Cell index from the touch's share of the height; for example y 150 on a height of
            // 260 with 26 letters gives 15. The clamp keeps drags above or below the bar on the
            // first or last letter.
            int index = (int) (event.getY() / getHeight() * letters.size());
            index = Math.max(0, Math.min(letters.size() - 1, index));
            if (listener != null) {
                listener.onLetterSelected(letters.get(index));
            }
            return true;
        }
        // Up and cancel are consumed so the gesture ends here; any other action is declined.
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }
}
