/*
 * Fetches each given chapter's text from the open chapter API in list order. Every text that
 * arrives is written into the book's file cache, keyed by book id and chapter id. Only the first
 * chapter's result decides the outcome: the whole list is posted to the view model's load state if
 * that chapter loaded, otherwise to its pay state. Failed or unsuccessful requests are only
 * printed and leave that chapter unwritten.
 */
package reader.pay;

import android.net.Uri;

import com.dalreria.android.core.api.ApiResponse;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.reader.lib.page.TxtChapter;
import com.dalreria.reader.repository.BookRepository;
import com.dalreria.reader.ui.reader.ReaderViewModel;

import java.util.List;

/**
 * Fetches the text of chapters and stores it in the book cache. Posts loadState when the first
 * chapter (the one being opened) arrived, payState when it did not.
 */
public final class LoadChaptersTask implements Runnable {
    public final ReaderViewModel viewModel;
    public final List<? extends TxtChapter> chapters;
    public final long bookId;

    public LoadChaptersTask(ReaderViewModel viewModel, List<? extends TxtChapter> chapters, long bookId) {
        this.viewModel = viewModel;
        this.chapters = chapters;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        boolean firstLoaded = false;
        for (int i = 0; i < chapters.size(); i++) {
            TxtChapter chapter = chapters.get(i);
            String content = null;
            try {
                // The ids go in as query parameters, so book 7 and chapter 12 give
                // ?bookId=7&chapterId=12.
                String path = Uri.parse("/api/open/chapter/content").buildUpon()
                        .appendQueryParameter("bookId", String.valueOf(bookId))
                        .appendQueryParameter("chapterId", String.valueOf(chapter.chapterId))
                        .toString();
                ApiResponse response = viewModel.getApi().httpGet(path);
                if (response.isSuccess()) {
                    content = response.getData((String) null);
                }
            } catch (ApiException | HttpException | InternalException e) {
                e.printStackTrace();
            }
            if (content != null) {
                BookRepository.INSTANCE.writeFile(String.valueOf(bookId), String.valueOf(chapter.chapterId), content);
            }
            if (i == 0) {
                // Later chapters never change the outcome; if chapter 0 fails and chapter 1 loads,
                // the pay state is posted.
                firstLoaded = content != null;
            }
        }
        if (firstLoaded) {
            viewModel.getLoadState().postValue(chapters);
        } else {
            viewModel.getPayState().postValue(chapters);
        }
    }
}
