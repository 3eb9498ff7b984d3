/*
 * Takes books off the shelf locally before syncing with the server. Each book gets a REMOVE_SHELF
 * record and its shelf flag cleared; the ids are reported as an event, records and books are
 * saved, and the delete event refreshes the UI. Only after that are the ids posted as a
 * comma-joined string. The saved removal records are deleted only when the server confirms, so
 * after a failed upload they stay stored.
 */
package app.ui.shelf;

import com.dalreria.android.core.api.ApiClient;
import app.net2.NameValue;
import com.dalreria.reader.http.api.BookApi;
import app.permission.guide.ReaderUtils;

import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.reader.bean.BookRecordBean;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.repository.BookRepository;
import com.dalreria.reader.ui.bookshelf.ShelfViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public final class RemoveShelfTask implements Runnable {

    public final ShelfViewModel viewModel;
    /**
     * The same objects are changed in place here (onShelf becomes false), so the caller sees the
     * updated flags.
     */
    public final List<CollBookBean> books;

    public RemoveShelfTask(ShelfViewModel viewModel, List<CollBookBean> books) {
        this.viewModel = viewModel;
        this.books = books;
    }

    @Override
    public final void run() {
        // Both lists are sized to the book count and filled in the input order.
        List<Long> bookIdList = new ArrayList<>(this.books.size());
        List<BookRecordBean> recordList = new ArrayList<>(this.books.size());
        for (CollBookBean book : this.books) {
            bookIdList.add(book.getId());
            // 本地添加下架记录
            recordList.add(new BookRecordBean(book.getId(), BookRecordBean.BookRecordType.REMOVE_SHELF.name(),
                    0L, 0L, 0, System.currentTimeMillis()));
            // 更新本地下架状态
            book.setOnShelf(false);
        }
        // 事件上报
        ReaderUtils.reportEventWithParams("", kotlin.collections.MapsKt.mapOf(
                new Pair<>("bookIdList", bookIdList)));
        // 本地保存记录
        BookRepository.INSTANCE.saveRecords(recordList);
        // 更新本地书籍的下架状态
        BookRepository.INSTANCE.saveCollBooks(books);
        // 刷新界面书籍列表
        viewModel.getDeleteEvent().postValue(true);
        // 上传书籍下架记录
        boolean isSuccess = false;
        // Failures here are printed and leave isSuccess false; the local changes and UI refresh
        // made above are not undone.
        try {
            ApiClient api = (BookApi) viewModel.getApi();
            // The boxed ids are unboxed into a long array in the same order before joining.
            long[] primitiveBookIdArray = new long[bookIdList.size()];
            int i = 0;
            for (Long bookId : bookIdList) {
                primitiveBookIdArray[i] = bookId;
                i++;
            }
            List<NameValue> params = new ArrayList<>(1);
            // 以逗号拼接书籍 id
            String bookIds;
            // With one id it is used as is; otherwise each id is followed by a comma and the last
            // comma is cut, so 3, 7, 9 becomes "3,7,9".
            if (primitiveBookIdArray.length == 1) {
                bookIds = String.valueOf(primitiveBookIdArray[0]);
            } else {
                StringBuilder builder = new StringBuilder();
                for (long bookId : primitiveBookIdArray) {
                    builder.append(bookId);
                    builder.append(",");
                }
                bookIds = builder.substring(0, builder.length() - 1);
            }
            params.add(new NameValue("bookIds", bookIds));
            isSuccess = api.postWithParams("/api/open/customer-book/remove-shelf", params).isSuccess();
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        // Server success means the pending removal records are no longer needed locally.
        if (isSuccess) {
            // 删除本地书籍下架记录
            for (BookRecordBean bookRecord : recordList) {
                BookRepository.INSTANCE.deleteRecord(bookRecord);
            }
        }
    }
}
