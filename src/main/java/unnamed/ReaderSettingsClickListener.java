/*
 * Applies the dialog's step buttons to several places at once. Text size goes through
 * ReaderSettingsDialog.setTextSize, starting from the ReaderConfig singleton's current size.
 * Brightness goes to the mSbBrightness seek bar, the activity window and the
 * "sp|reader_brightness" preference. The font value goes to the mTvFont text and the dialog's
 * fontHelper. Each step is one unit; a brightness step outside 0..getMax() or a font step below 0
 * is dropped without feedback.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import app.permission.guide.ReaderUtils;
import com.dalreria.reader.lib.page.ReaderConfig;
import com.dalreria.reader.lib.page.ReaderSettingsDialog;
import com.dalreria.reader.lib.page.ReaderPrefs;
import com.dalreria.reader.lib.R;

/**
 * Handles every button of ReaderSettingsDialog, chosen by action: 0 and 1 step text size up and
 * down, 2 and 3 step brightness down and up, 4 and 5 step the mTvFont value down and up, and 6
 * dismisses. dialog must be a ReaderSettingsDialog, or the casts throw ClassCastException.
 */
public final class ReaderSettingsClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; it selects which branch of onClick runs.
     */
    public final int action;
    public final Object dialog;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        int progress;
        if (action == 0) {
            ReaderConfig readerConfig = ReaderConfig.getInstance();
            ((ReaderSettingsDialog) this.dialog).setTextSize(readerConfig.getTextSize() + ReaderUtils.dpToPx(1), true);
            return;
        } else if (action == 1) {
            ReaderConfig readerConfig = ReaderConfig.getInstance();
            ((ReaderSettingsDialog) this.dialog).setTextSize(readerConfig.getTextSize() - ReaderUtils.dpToPx(1), true);
            return;
        } else if (action == 2) {
            // A manual brightness step always leaves the auto-brightness box unchecked before the
            // level changes.
            CheckBox checkBox = (CheckBox) ((ReaderSettingsDialog) this.dialog).findViewById(R.id.mCbBrightnessAuto);
            if (checkBox.isChecked()) {
                CheckBox checkBoxToClear = (CheckBox) ((ReaderSettingsDialog) this.dialog).findViewById(R.id.mCbBrightnessAuto);
                checkBoxToClear.setChecked(false);
            }
            SeekBar seekBar = (SeekBar) ((ReaderSettingsDialog) this.dialog).findViewById(R.id.mSbBrightness);
            progress = seekBar.getProgress() - 1;
            // Lower bound: from progress 0 the step gives -1, and the method returns without
            // touching the seek bar, the window or the preference.
            if (progress >= 0) {
                SeekBar targetSeekBar = (SeekBar) ((ReaderSettingsDialog) this.dialog).findViewById(R.id.mSbBrightness);
                targetSeekBar.setProgress(progress);
                // The seek bar, the dialog activity's window brightness and the stored preference
                // are all set to the same progress value.
                ReaderUtils.setWindowBrightness(((ReaderSettingsDialog) this.dialog).activity, progress);
                ReaderPrefs downPrefs = ReaderConfig.getInstance().prefs;
                downPrefs.editor.putInt("sp|reader_brightness", progress);
                downPrefs.editor.apply();
                return;
            }
            return;
        } else if (action == 3) {
            CheckBox checkBox = (CheckBox) ((ReaderSettingsDialog) this.dialog).findViewById(R.id.mCbBrightnessAuto);
            if (checkBox.isChecked()) {
                CheckBox checkBoxToClear = (CheckBox) ((ReaderSettingsDialog) this.dialog).findViewById(R.id.mCbBrightnessAuto);
                checkBoxToClear.setChecked(false);
            }
            SeekBar seekBar = (SeekBar) ((ReaderSettingsDialog) this.dialog).findViewById(R.id.mSbBrightness);
            progress = seekBar.getProgress() + 1;
            SeekBar maxSeekBar = (SeekBar) ((ReaderSettingsDialog) this.dialog).findViewById(R.id.mSbBrightness);
            // The upper bound is the seek bar's own getMax(); for example, with a max of 255 a
            // step from 255 to 256 is dropped.
            if (progress <= maxSeekBar.getMax()) {
                SeekBar targetSeekBar = (SeekBar) ((ReaderSettingsDialog) this.dialog).findViewById(R.id.mSbBrightness);
                targetSeekBar.setProgress(progress);
                ReaderUtils.setWindowBrightness(((ReaderSettingsDialog) this.dialog).activity, progress);
                ReaderConfig readerConfig = ReaderConfig.getInstance();
                // The new level is persisted under "sp|reader_brightness", as in the step-down
                // branch.
                ReaderPrefs prefs = readerConfig.prefs;
                prefs.editor.putInt("sp|reader_brightness", progress);
                prefs.editor.apply();
                return;
            }
            return;
        } else if (action == 4) {
            // As with brightness, a manual font step first clears the mCbFontDefault box.
            CheckBox checkBox = (CheckBox) ((ReaderSettingsDialog) this.dialog).findViewById(R.id.mCbFontDefault);
            if (checkBox.isChecked()) {
                CheckBox checkBoxToClear = (CheckBox) ((ReaderSettingsDialog) this.dialog).findViewById(R.id.mCbFontDefault);
                checkBoxToClear.setChecked(false);
            }
            TextView textView = (TextView) ((ReaderSettingsDialog) this.dialog).findViewById(R.id.mTvFont);
            // The value is parsed from mTvFont's displayed text, which must hold a plain integer
            // or Integer.valueOf throws NumberFormatException; for example, "12" steps down to 11.
            progress = Integer.valueOf(textView.getText().toString()).intValue() - 1;
            // Only the lower bound 0 is checked, so a step down from 0 is ignored.
            if (progress >= 0) {
                TextView targetTextView = (TextView) ((ReaderSettingsDialog) this.dialog).findViewById(R.id.mTvFont);
                targetTextView.setText(String.valueOf(progress));
                ((ReaderSettingsDialog) this.dialog).fontHelper.setFontSize(progress);
                return;
            }
            return;
        } else if (action == 5) {
            CheckBox checkBox = (CheckBox) ((ReaderSettingsDialog) this.dialog).findViewById(R.id.mCbFontDefault);
            if (checkBox.isChecked()) {
                CheckBox checkBoxToClear = (CheckBox) ((ReaderSettingsDialog) this.dialog).findViewById(R.id.mCbFontDefault);
                checkBoxToClear.setChecked(false);
            }
            TextView textView = (TextView) ((ReaderSettingsDialog) this.dialog).findViewById(R.id.mTvFont);
            // No upper bound is checked: "12" always becomes 13, and the new value is written to
            // the text and to fontHelper.setFontSize.
            progress = Integer.valueOf(textView.getText().toString()).intValue() + 1;
            TextView targetTextView = (TextView) ((ReaderSettingsDialog) this.dialog).findViewById(R.id.mTvFont);
            targetTextView.setText(String.valueOf(progress));
            ((ReaderSettingsDialog) this.dialog).fontHelper.setFontSize(progress);
            return;
        } else if (action == 6) {
            ((ReaderSettingsDialog) this.dialog).dismiss();
            return;
        } else {
            // Any action outside 0 to 6 throws NullPointerException.
            throw null;
        }
    }

    public ReaderSettingsClickListener(int action, Object dialog) {
        this.action = action;
        this.dialog = dialog;
    }
}
