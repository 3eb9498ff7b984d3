/*
 * Reacts to two switches in ReaderSettingsDialog, chosen by mode. Mode 0 toggles automatic
 * brightness. Turning it on copies the system brightness onto the activity window, and turning it
 * off restores the level from the brightness seek bar. Either way the choice is saved to reader
 * preferences. Mode 1 resets the font size to a fixed value when switched on and does nothing when
 * switched off.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalreria.reader.lib.R;

import app.permission.guide.ReaderUtils;
import com.dalreria.reader.lib.page.ReaderConfig;
import com.dalreria.reader.lib.page.ReaderSettingsDialog;
import com.dalreria.reader.lib.page.ReaderPrefs;

// 阅读设置中的自动亮度/字体开关
public final class BrightnessSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (this.mode) {
            case 0:
                if (checked) {
                    Activity activity = ((ReaderSettingsDialog) this.target).activity;
                    // Stays 0 if reading the system value fails, so a failed read passes 0 to
                    // setWindowBrightness.
                    int brightness = 0;
                    boolean autoMode = true;
                    // getInt without a default throws SettingNotFoundException when the mode
                    // setting is absent, and that case is handled as manual mode.
                    try {
                        if (Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                            autoMode = false;
                        }
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                        autoMode = false;
                    }

                    // In automatic mode the brightness is read as a float, otherwise as an int;
                    // both paths store the result in brightness.
                    if (autoMode) {
                        ContentResolver resolver = activity.getContentResolver();
                        float value = 0.0F;
                        try {
                            value = Settings.System.getFloat(resolver, Settings.System.SCREEN_BRIGHTNESS);
                            Log.d("BrightnessUtils", "getAutoScreenBrightness: " + value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The setting is already 0..255; the int cast truncates a fractional value.
                        Log.d("BrightnessUtils", "brightness: " + value);
                        brightness = (int) value;
                    } else {
                        ContentResolver resolver = activity.getContentResolver();
                        try {
                            brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    ReaderUtils.setWindowBrightness(activity, brightness);
                } else {
                    ReaderSettingsDialog dialog = (ReaderSettingsDialog) this.target;
                    Activity activity = dialog.activity;
                    // When auto is switched off, the seek bar's current progress becomes the
                    // window brightness, so the manual level shown in the dialog takes effect
                    // again.
                    SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.mSbBrightness);
                    ReaderUtils.setWindowBrightness(activity, seekBar.getProgress());
                }

                // apply writes asynchronously; the flag is saved on both branches under the same
                // key, true for on and false for off.
                ReaderPrefs prefs = ReaderConfig.getInstance().prefs;
                prefs.editor.putBoolean("sp|reader_is_brightness_auto", checked);
                prefs.editor.apply();
                return;
            case 1:
                if (checked) {
                    // The reset value comes from ReaderUtils.dpToPx(16), and the same number is
                    // both shown as text in mTvFont and passed to fontHelper, keeping the label
                    // and the applied size in step.
                    int fontSize = ReaderUtils.dpToPx(16);
                    TextView fontView = (TextView) ((ReaderSettingsDialog) this.target).findViewById(R.id.mTvFont);
                    fontView.setText(String.valueOf(fontSize));
                    ((ReaderSettingsDialog) this.target).fontHelper.setFontSize(fontSize);
                }
                return;
            default:
                throw null;
        }
    }

    public BrightnessSwitchListener(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
    }

    public final int mode;
    public final Object target;
}
