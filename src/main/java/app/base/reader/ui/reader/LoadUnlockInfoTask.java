/*
 * Runnable that asks for a chapter's unlock info through the view model's API and posts the
 * result, or null, to unlockChapterInfo. Because it uses postValue, it can run off the main
 * thread.
 */
package app.base.reader.ui.reader;

import android.net.Uri;

import com.dalreria.android.core.api.ApiResponse;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.reader.bean.UnlockChapterInfoBean;
import com.dalreria.reader.ui.reader.ReaderViewModel;

/** Fetches what unlocking a chapter costs and the reader's balance; posts null when that fails. */
public final class LoadUnlockInfoTask implements Runnable {
    public final ReaderViewModel viewModel;
    public final long bookId;
    public final long chapterId;

    public LoadUnlockInfoTask(ReaderViewModel viewModel, long bookId, long chapterId) {
        this.viewModel = viewModel;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public void run() {
        UnlockChapterInfoBean info = null;
        try {
            // Uri.Builder encodes the query. For example, bookId 12 and chapterId 34 give
            // /api/open/chapter/unlock-info?bookId=12&chapterId=34.
            String path = Uri.parse("/api/open/chapter/unlock-info").buildUpon()
                    .appendQueryParameter("bookId", String.valueOf(bookId))
                    .appendQueryParameter("chapterId", String.valueOf(chapterId))
                    .toString();
            ApiResponse response = viewModel.getApi().httpGet(path);
            // A response that is not a success leaves info null, the same as a caught exception.
            if (response.isSuccess()) {
                info = response.getData(UnlockChapterInfoBean.class);
            }
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        // Reached on both the success and the failure path, so an observer hears once per run
        // whether or not the request worked.
        viewModel.getUnlockChapterInfo().postValue(info);
    }
}
