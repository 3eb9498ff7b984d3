/*
 * Fetches a book's detail through the view model's repository and merges the locally stored shelf
 * copy of the same book into it. If a local copy exists, its reading position, shelf and record
 * flags, and timestamps overwrite the detail's customer-book part. The local copy is then removed
 * when the server's content update time is newer. The merged detail is posted to detailLiveData; a
 * null detail instead posts a placeholder object to errorLiveData.
 */
package app.ui.detail;

import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.bean.BookDetailBean;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.bean.CustomerBookBean;
import com.dalreria.reader.repository.BookRepository;
import com.dalreria.reader.ui.bookdetail.BookDetailViewModel;

public final class LoadBookDetailTask implements Runnable {

    public final BookDetailViewModel viewModel;
    public final long bookId;

    public LoadBookDetailTask(BookDetailViewModel viewModel, long bookId) {
        this.viewModel = viewModel;
        this.bookId = bookId;
    }

    @Override
    public final void run() {
        BookDetailBean bookDetail = BookDetailViewModel.accessRepository(viewModel).getBookDetail(bookId);
        if (bookDetail != null) {
            // Without a local copy, the server detail is published as fetched.
            CollBookBean collBook = BookRepository.INSTANCE.loadCollBook(bookId);
            if (collBook != null) {
                CustomerBookBean customBook = bookDetail.getCustomerBook();
                // Local state wins over the server's customer-book fields, so reading progress
                // kept on the device is what the UI sees.
                if (customBook != null) {
                    customBook.setCurChapterId(collBook.getCurChapterId());
                    customBook.setCurChapterOffset(collBook.getCurChapterOffset());
                    customBook.setCurChapterSerial(collBook.getCurChapterSerial());
                    customBook.setAddShelfSource(collBook.getAddShelfSource());
                    customBook.setShelfUpdateTime(collBook.getShelfUpdateTime());
                    customBook.setRecordUpdateTime(collBook.getRecordUpdateTime());
                    customBook.setOnShelf(collBook.isOnShelf());
                    customBook.setOnRecord(collBook.isOnRecord());
                }
                BookBean novel = bookDetail.getBook();
                // Server time 200 against local 150 removes the local copy, while equal times keep
                // it. The merge above has already copied its progress into the detail before
                // removal.
                if (novel != null
                        && novel.getContentUpdateTime() > collBook.getContentUpdateTime()) {
                    // 内容有更新时移除本地书籍
                    BookRepository.INSTANCE.removeCollBook(novel.getId());
                }
            }
            // postValue can be called from any thread and delivers the value to observers on the
            // main thread.
            viewModel.detailLiveData.postValue(bookDetail);
        } else {
            viewModel.errorLiveData.postValue(new Object());
        }
    }
}
