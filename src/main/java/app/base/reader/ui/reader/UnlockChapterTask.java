/*
 * Runnable that sends an unlock request for one chapter. On success it clears the lock flag on the
 * matching chapters of the open book, refreshes the chapter list through BookRepository, and loads
 * the chapter's text with LoadChaptersTask on the same thread. A failed or refused unlock instead
 * ends with the chapter id posted to payState.
 */
package app.base.reader.ui.reader;

import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.reader.lib.page.ReadingBook;
import com.dalreria.reader.lib.page.ReadingBookHolder;
import com.dalreria.reader.lib.page.TxtChapter;
import com.dalreria.reader.repository.BookRepository;
import com.dalreria.reader.ui.reader.ReaderViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.net2.NameValue;
import reader.pay.LoadChaptersTask;

/**
 * Unlocks a chapter on the server. On success the chapter is marked unlocked (in the open book and,
 * through a fresh chapter list, in the database) and its text is fetched, which posts loadState;
 * on failure payState is posted.
 */
public final class UnlockChapterTask implements Runnable {
    public final ReaderViewModel viewModel;
    public final boolean auto;
    public final long bookId;
    public final long chapterId;

    public UnlockChapterTask(ReaderViewModel viewModel, boolean auto, long bookId, long chapterId) {
        this.viewModel = viewModel;
        this.auto = auto;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public void run() {
        boolean unlocked = false;
        try {
            List<NameValue> params = new ArrayList<>();
            params.add(new NameValue("bookId", String.valueOf(bookId)));
            params.add(new NameValue("chapterId", String.valueOf(chapterId)));
            // auto is sent as the string true or false.
            params.add(new NameValue("auto", String.valueOf(auto)));
            // getData(false) yields false when the response carries no value, so a missing result
            // counts as a refusal.
            unlocked = viewModel.getApi().postWithParams("/api/open/chapter/unlock", params).getData(false);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        if (!unlocked) {
            viewModel.getPayState().postValue(chapterId);
            return;
        }

        TxtChapter unlockedChapter = null;
        ReadingBook book = ReadingBookHolder.readingBook;
        // Only the open book with the same bookId is changed. The loop has no break, so every
        // entry with this chapterId is unlocked and the last one is kept.
        if (book != null && book.bookId == bookId && book.chapterList != null) {
            for (TxtChapter chapter : book.chapterList) {
                if (chapter.chapterId == chapterId) {
                    chapter.locked = false;
                    unlockedChapter = chapter;
                }
            }
        }
        // When the open book lacks the chapter, a bare TxtChapter holding only the ids is handed
        // to LoadChaptersTask.
        if (unlockedChapter == null) {
            unlockedChapter = new TxtChapter(chapterId);
            unlockedChapter.bookId = String.valueOf(bookId);
        }
        // the chapter list fetched with the new unlock bits saves the lock flags
        BookRepository.INSTANCE.getChapters(bookId, true, true);

        // run() is called directly, so loading happens on this task's thread after getChapters
        // returns.
        new LoadChaptersTask(viewModel, Collections.singletonList(unlockedChapter), bookId).run();
    }
}
