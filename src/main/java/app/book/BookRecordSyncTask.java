/*
 * Stateless Runnable singleton that loads the locally stored book records and, when there is at
 * least one, uploads them to the sync API as a single JSON array string.
 */
package app.book;

import com.alibaba.fastjson.JSON;
import com.dalreria.reader.BookRecordSyncManager;
import com.dalreria.reader.bean.BookRecordBean;
import com.dalreria.reader.repository.BookRepository;

import java.util.List;

import util.AppUtils;

public final class BookRecordSyncTask implements Runnable {
    public static final BookRecordSyncTask INSTANCE = new BookRecordSyncTask();

    @Override
    public final void run() {
        List<BookRecordBean> list = BookRepository.INSTANCE.loadRecords();
        // Skips the upload when the record list is empty.
        if (AppUtils.isNotEmpty(list))
            BookRecordSyncManager.INSTANCE.getApi().uploadRecords(JSON.toJSONString(list), false);
    }
}
