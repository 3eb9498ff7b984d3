/*
 * Loads a book's chapter list from BookRepository, honouring the fromCache flag. It posts the list
 * to chapterListLiveData, or signals failure on statusLiveData when the repository returns null.
 */
package app.ui.detail;

import com.dalreria.reader.bean.BookChapterBean;
import com.dalreria.reader.repository.BookRepository;
import com.dalreria.reader.ui.bookdetail.ChapterViewModel;

import java.util.List;

public final class LoadChapterListTask implements Runnable {

    public final ChapterViewModel viewModel;
    public final long bookId;
    public final boolean fromCache;

    public LoadChapterListTask(ChapterViewModel viewModel, long bookId, boolean fromCache) {
        this.viewModel = viewModel;
        this.bookId = bookId;
        this.fromCache = fromCache;
    }

    @Override
    public final void run() {
        List<BookChapterBean> chapterList = BookRepository.INSTANCE.getChapters(bookId, fromCache, true);
        // Only null counts as failure; an empty list is still posted as a normal result.
        if (chapterList != null) {
            viewModel.chapterListLiveData.postValue(chapterList);
        } else {
            // 错误提示
            viewModel.statusLiveData.postValue("");
        }
    }
}
