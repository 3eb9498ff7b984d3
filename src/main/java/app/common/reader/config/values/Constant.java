/*
 * BOOK_CACHE_PATH is built once, when the class loads, from AppConfig's context, so AppConfig must
 * be initialised first. The path ends with a separator.
 */
package app.common.reader.config.values;

import java.io.File;

import com.dalreria.android.core.config.AppConfig;

/** Storage locations of the reader. */
public final class Constant {
    /** Chapter texts: BOOK_CACHE_PATH + bookId + "/" + chapterId + ".swr". */
    public static final String BOOK_CACHE_PATH =
            AppConfig.getContext().getCacheDir().getPath() + File.separator + "book_cache" + File.separator;

    private Constant() {
    }
}
