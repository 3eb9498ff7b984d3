/*
 * Builds a full-width dialog anchored to the bottom, whose controls start from stored values: text
 * size from ReaderConfig, brightness level and auto-brightness from the reader preferences.
 * Dragging the brightness bar applies the level to the window at once and turns auto off; the
 * level is saved only when the drag ends. Button and checkbox clicks go to listener objects built
 * with an index and this dialog.
 */
package com.dalreria.reader.lib.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalreria.reader.lib.R;

import app.permission.guide.ReaderUtils;
import unnamed.BrightnessSwitchListener;
import unnamed.ReaderSettingsClickListener;

/** The reader's settings: brightness and text size. */
public class ReaderSettingsDialog extends Dialog {

    /** Applies a text size chosen with the font buttons. */
    public class FontHelper {
        /**
         * Always relays out the open chapter, unlike setTextSize called with refresh false.
         */
        public void setFontSize(int fontSize) {
            setTextSize(fontSize, true);
        }
    }

    public final Activity activity;
    public final FontHelper fontHelper = new FontHelper();

    public ReaderSettingsDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.reader__dialog_settings);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ReaderConfig config = ReaderConfig.getInstance();
        SharedPreferences prefs = config.prefs.sharedPreferences;
        int textSize = config.getTextSize();
        ((TextView) findViewById(R.id.mTvFont)).setText(String.valueOf(textSize));
        CheckBox fontDefault = (CheckBox) findViewById(R.id.mCbFontDefault);
        // The default box is ticked only when the stored size equals 16dp in pixels, the same
        // fallback ReaderConfig.getTextSize uses; at density 3.0 that is 48.
        fontDefault.setChecked(textSize == (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics()));
        SeekBar brightness = (SeekBar) findViewById(R.id.mSbBrightness);
        // With no stored level the bar starts half way, e.g. 50 for a max of 100; auto-brightness
        // defaults to on.
        brightness.setProgress(prefs.getInt("sp|reader_brightness", brightness.getMax() / 2));
        CheckBox brightnessAuto = (CheckBox) findViewById(R.id.mCbBrightnessAuto);
        brightnessAuto.setChecked(prefs.getBoolean("sp|reader_is_brightness_auto", true));

        // Each control gets its own listener instance, told apart by the index passed with the
        // dialog.
        findViewById(R.id.mTvSizeAdd).setOnClickListener(new ReaderSettingsClickListener(0, this));
        findViewById(R.id.mTvSizeSub).setOnClickListener(new ReaderSettingsClickListener(1, this));
        findViewById(R.id.mIvBrightnessMinus).setOnClickListener(new ReaderSettingsClickListener(2, this));
        findViewById(R.id.mIvBrightnessPlus).setOnClickListener(new ReaderSettingsClickListener(3, this));
        findViewById(R.id.mTvFontMinus).setOnClickListener(new ReaderSettingsClickListener(4, this));
        findViewById(R.id.mTvFontPlus).setOnClickListener(new ReaderSettingsClickListener(5, this));
        findViewById(R.id.mTvClose).setOnClickListener(new ReaderSettingsClickListener(6, this));
        brightnessAuto.setOnCheckedChangeListener(new BrightnessSwitchListener(0, this));
        fontDefault.setOnCheckedChangeListener(new BrightnessSwitchListener(1, this));
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags act; setProgress from code also calls this, with fromUser false.
                if (fromUser) {
                    brightnessAuto.setChecked(false);
                    ReaderUtils.setWindowBrightness(ReaderSettingsDialog.this.activity, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The level is saved once per drag, at release.
                config.prefs.editor.putInt("sp|reader_brightness", seekBar.getProgress());
                config.prefs.editor.apply();
            }
        });
    }

    /** Stores the text size and, when refresh is set, lays the open chapter out again. */
    public void setTextSize(int textSize, boolean refresh) {
        // Zero or negative sizes are ignored, leaving the stored size and the label as they were.
        if (textSize <= 0) {
            return;
        }
        ReaderConfig.getInstance().setTextSize(textSize);
        ((TextView) findViewById(R.id.mTvFont)).setText(String.valueOf(textSize));
        if (refresh) {
            // The page view is looked up in the host activity; if it is missing, is not a PageView
            // or has no loader yet, the size is stored but no layout happens.
            View view = activity.findViewById(R.id.pageView);
            if (view instanceof PageView && ((PageView) view).pageLoader != null) {
                ((PageView) view).pageLoader.setTextSize(textSize);
            }
        }
    }
}
