/*
 * A process-wide holder of the sp_reader preferences and one shared Editor. init builds it once
 * from the application context, so no activity is held; later calls change nothing.
 */
package com.dalreria.reader.lib.page;

import android.content.Context;
import android.content.SharedPreferences;

/** The reader's settings file; opened by the first PageView. */
public final class ReaderPrefs {
    private static ReaderPrefs instance;

    public final Context context;
    public final SharedPreferences sharedPreferences;
    public final SharedPreferences.Editor editor;

    private ReaderPrefs(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences("sp_reader", Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
    }

    static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ReaderPrefs(context.getApplicationContext());
        }
    }

    /**
     * Returns null until init has run.
     */
    public static synchronized ReaderPrefs getInstance() {
        return instance;
    }
}
