/*
 * Opens a book for reading: it loads the shelf record into the activity, fetches its chapter list,
 * and hands both to the reader. A missing book, an empty chapter list or any exception shows the
 * same failure toast and finishes the activity. Every path therefore either opens the reader or
 * closes the preparation screen.
 */
package reader.pay;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.reader.bean.BookChapterBean;
import com.dalreria.reader.repository.BookRepository;
import com.dalreria.reader.ui.reader.PrepareReaderActivity;

import java.util.List;

import util.ToastUtils;
import util.AppUtils;

public final class OpenBookTask implements Runnable {
    public final PrepareReaderActivity activity;

    @Override
    public final void run() {
        try {
            // loadCollBook fills activity.collBook. If it is still null afterwards, the book could
            // not be loaded.
            PrepareReaderActivity.loadCollBook(this.activity);
            if (this.activity.collBook == null) {
                if (AppConfig.isDebug()) {
                    ToastUtils.showToast("", false);
                }

                ToastUtils.showToast("\u6253\u5f00\u4e66\u7c4d\u5931\u8d25\uff1a(", false);
                this.activity.finish();
                return;
            }

            // The second argument is true only when the record's update time is strictly later
            // than the shelf update time, so equal times give false.
            List<BookChapterBean> chapters = BookRepository.INSTANCE.getChapters(
                    this.activity.collBook.getId(),
                    this.activity.collBook.getRecordUpdateTime()
                            > this.activity.collBook.getShelfUpdateTime(),
                    false
            );

            if (AppUtils.isEmpty(chapters)) {
                if (AppConfig.isDebug()) {
                    ToastUtils.showToast("", false);
                }
                ToastUtils.showToast("\u6253\u5f00\u4e66\u7c4d\u5931\u8d25\uff1a(", false);
                this.activity.finish();

            } else {
                PrepareReaderActivity.openReader(this.activity, this.activity.collBook, chapters);
            }
        } catch (Exception e) {
            ToastUtils.showToast("\u6253\u5f00\u4e66\u7c4d\u5931\u8d25\uff1a(", false);
            this.activity.finish();
        }
    }

    public OpenBookTask(PrepareReaderActivity activity) {
        this.activity = activity;
    }
}
