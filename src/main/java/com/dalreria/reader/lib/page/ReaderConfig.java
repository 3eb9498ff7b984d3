/*
 * A lazily created singleton over the ReaderPrefs instance; getters read and setters write the
 * shared preferences directly, so values last across launches. Setters call apply, which writes
 * asynchronously.
 */
package com.dalreria.reader.lib.page;

import android.util.TypedValue;

/** Night mode and text size of the reader, kept in ReaderPrefs. */
public final class ReaderConfig {
    private static ReaderConfig instance;

    public final ReaderPrefs prefs;

    private ReaderConfig(ReaderPrefs prefs) {
        this.prefs = prefs;
    }

    /**
     * ReaderPrefs.init must have run first, as a PageView constructor does, because the instance
     * takes ReaderPrefs.getInstance only once.
     */
    public static synchronized ReaderConfig getInstance() {
        if (instance == null) {
            instance = new ReaderConfig(ReaderPrefs.getInstance());
        }
        return instance;
    }

    public boolean isNightMode() {
        return prefs.sharedPreferences.getBoolean("sp|reader_night_mode", false);
    }

    public void setNightMode(boolean nightMode) {
        prefs.editor.putBoolean("sp|reader_night_mode", nightMode);
        prefs.editor.apply();
    }

    /** Text size in pixels; 16dp until the reader sets one. */
    public int getTextSize() {
        // The default is worked out on each call from the current display metrics; at density 2.0
        // it is 32 pixels.
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                prefs.context.getResources().getDisplayMetrics());
        return prefs.sharedPreferences.getInt("sp|reader_text_size", defaultSize);
    }

    public void setTextSize(int textSize) {
        prefs.editor.putInt("sp|reader_text_size", textSize);
        prefs.editor.apply();
    }
}
