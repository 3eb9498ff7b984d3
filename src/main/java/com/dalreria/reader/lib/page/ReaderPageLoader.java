/*
 * Supplies the base PageLoader with chapter text from one cache file per chapter. hasChapterData
 * decides whether a file can be used, and readChapterText reads it whole as UTF-8.
 */
package com.dalreria.reader.lib.page;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.common.reader.config.values.Constant;

/** The page engine over the chapter texts stored in the book cache (BOOK_CACHE_PATH/bookId/chapterId.swr). */
public class ReaderPageLoader extends PageLoader {

    public ReaderPageLoader(PageView pageView, ReadingBook book) {
        super(pageView, book);
    }

    private File chapterFile(TxtChapter chapter) {
        // The open book's id wins; only without a book is the chapter's string bookId parsed, and
        // a non-numeric one throws NumberFormatException.
        long bookId = book != null ? book.bookId : Long.parseLong(chapter.bookId);
        return new File(Constant.BOOK_CACHE_PATH + bookId + File.separator + chapter.chapterId + ".swr");
    }

    @Override
    protected boolean hasChapterData(TxtChapter chapter) {
        File file = chapterFile(chapter);
        // A missing or empty file counts as no data.
        return file.isFile() && file.length() > 0;
    }

    @Override
    protected String readChapterText(TxtChapter chapter) throws IOException {
        return new String(Files.readAllBytes(chapterFile(chapter).toPath()), StandardCharsets.UTF_8);
    }
}
