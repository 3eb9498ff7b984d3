package app.common.reader.config.values;

import com.dalreria.android.core.config.AppConfig;

import java.io.File;

/** Reader storage locations. */
public class Constant {

    /** Cached chapter texts: BOOK_CACHE_PATH + bookId/chapter.swr. */
    public static final String BOOK_CACHE_PATH =
            AppConfig.getContext().getCacheDir().getPath() + File.separator + "book_cache" + File.separator;
}
