/*
 * Reads and writes book-related flags and strings in the "sp_book" SharedPreferences file, with
 * every key prefixed "sp|". Each accessor fetches the store through getPrefs, which throws rather
 * than returning null, so callers never need a null check. Setters write through an Editor and
 * apply(), so the next read sees the new value in memory at once while the disk write happens in
 * the background. The "sp|extra_url_params" key read by getExtraUrlParams is also written directly
 * by CipherActionHandler.
 */
package app.book;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

import util.AppUtils;

/**
 * 书籍偏好
 */
public final class BookPrefs {

    public static final boolean isAutoUnlockNextChapter() {
        SharedPreferences prefs = getPrefs();
        // Defaults to false when the flag was never stored.
        return prefs.getBoolean("sp|auto_unlock_next_chapter", false);
    }

    public static final String getExtraUrlParams() {
        SharedPreferences prefs = getPrefs();
        // Returns the empty string, not null, when nothing has been saved.
        return prefs.getString("sp|extra_url_params", "");
    }

    public static final boolean isUserProtocolDialogShown() {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean("sp|show_user_protocol_dialog", false);
    }

    public static final SharedPreferences getPrefs() {
        SharedPreferences prefs = AppUtils.getPrefs("sp_book");
        // Throws if the utility returns null, so every accessor in this class can call edit() or
        // get*() without a check.
        Intrinsics.checkNotNullExpressionValue(prefs, "SharedPrefUtils.getPrefs(BOOK_SP)");
        return prefs;
    }

    public static final void setBookSearchHistory(String history) {
        // A null history is rejected with an exception before any write, so the stored history
        // cannot be cleared by passing null.
        if (history == null) {
            Intrinsics.checkNotNullParameter(history, "history");
            throw null;
        }
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("sp|book_search_history", history);
        editor.apply();
    }

    public static final void setUlzCode(int ulz) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("sp|ulz", ulz);
        editor.apply();
    }

    public static final void setAutoUnlockNextChapter(boolean autoUnlockNext) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("sp|auto_unlock_next_chapter", autoUnlockNext);
        editor.apply();
    }
}
