/*
 * Runnable that marks a CollBookBean as on record, stamped with the time the task runs rather than
 * when it was built, then saves the whole bean through BookRepository.
 */
package app.base.reader.ui.reader;

import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.repository.BookRepository;
import com.dalreria.reader.ui.reader.ReaderViewModel;

/** Stores the reading position (curChapterId/Offset/Serial) and marks the book as read now. */
public final class SaveProgressTask implements Runnable {
    public final ReaderViewModel viewModel;
    public final CollBookBean collBook;

    public SaveProgressTask(ReaderViewModel viewModel, CollBookBean collBook) {
        this.viewModel = viewModel;
        this.collBook = collBook;
    }

    @Override
    public void run() {
        collBook.setOnRecord(true);
        collBook.setRecordUpdateTime(System.currentTimeMillis());
        // Saving the whole bean keeps whatever position fields the caller set on it beforehand.
        BookRepository.INSTANCE.saveCollBook(collBook);
    }
}
