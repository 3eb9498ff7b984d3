/*
 * Asks the server to remove the customer's reading-record history. It clears the local record
 * flags only if the request reports success. In every case it posts the outcome on the view
 * model's edit event.
 */
package app.ui.shelf;

import com.dalreria.android.core.api.ApiClient;
import com.dalreria.reader.http.api.BookApi;

import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.reader.repository.BookRepository;
import com.dalreria.reader.ui.bookshelf.ShelfViewModel;

public final class RemoveRecordHistoryTask implements Runnable {

    public final ShelfViewModel viewModel;

    public RemoveRecordHistoryTask(ShelfViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        // This stays false when any of the caught API, HTTP or internal exceptions is thrown, and
        // then counts as failure.
        boolean success = false;
        try {
            ApiClient api = (BookApi) viewModel.getApi();
            success = api.postWithParams("/api/open/customer-book/remove-record-history").isSuccess();
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        // Local records are kept on failure, so device and server stay consistent.
        if (success) {
            // 清空书籍访问记录
            BookRepository.INSTANCE.clearOnRecord();
        }
        // Observers get false on failure as well, so they can react to both outcomes.
        viewModel.getEditEvent().postValue(success);
    }
}
