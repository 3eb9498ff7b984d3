/*
 * Text switcher that shows one short line at a time and, given a list, moves to the next entry
 * every five seconds with a one-second slide-up and fade. A single Timer made in the constructor
 * runs each tick on its own thread. The tick bumps index and posts the text change back to the
 * view's thread, and leaving the window cancels that timer.
 */
package com.dalreria.reader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SwitchTextView extends TextSwitcher {

    /**
     * Shared by every tick; startRotating does not reset it, so a new list continues from the
     * count already reached.
     */
    public int index = 0;

    public Timer timer;
    public TimerTask task;
    public int itemCount;

    public SwitchTextView(Context context) {
        this(context, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }

    public SwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        timer = new Timer();
        // Builds each child the switcher alternates between: grey, single-line text without font
        // padding.
        this.setFactory(() -> {
            TextView t = new TextView(context);
            t.setTextColor(getResources().getColor(R.color.text_color_999999));
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13); //设置字体大小
            t.setMaxLines(1);
            t.setEllipsize(TextUtils.TruncateAt.END);  //设置尾部省略号
            t.setSingleLine(true);
            t.setIncludeFontPadding(false);
            return t;
        });

        // 设置入场和出场动画
        TranslateAnimation inTranslate = new TranslateAnimation(
                0, 0, 50, 0f);
        // Incoming text rises 50 pixels into place while outgoing text rises 50 pixels out, each
        // fading over 1000 ms.
        TranslateAnimation outTranslate = new TranslateAnimation(
                0, 0, 0, -50f);
        AlphaAnimation inAlpha = new AlphaAnimation(0, 1);
        AlphaAnimation outAlpha = new AlphaAnimation(1, 0);
        AnimationSet inSet = new AnimationSet(true);
        inSet.addAnimation(inTranslate);
        inSet.addAnimation(inAlpha);
        inSet.setDuration(1000);
        AnimationSet outSet = new AnimationSet(true);
        outSet.addAnimation(outTranslate);
        outSet.addAnimation(outAlpha);
        outSet.setDuration(1000);
        this.setInAnimation(inSet);
        this.setOutAnimation(outSet);
    }

    public void startRotating(List<String> items) {
        // A null or empty list leaves the current text and any running task alone.
        if (items == null || items.size() == 0) {
            return;
        }
        itemCount = items.size();
        setText(items.get(0));
        // A new list replaces the rotation of the previous one.
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // With three items, the ticks give index 1, 2 and 3, showing items 1, 2 and 0.
                index++;
                SwitchTextView.this.post(() -> {
                    SwitchTextView.this.setText(items.get(index % items.size()));
                });
            }
        };
        // The first change comes after 5000 ms, then every 5000 ms.
        timer.schedule(task, 5000, 5000);
    }

}
