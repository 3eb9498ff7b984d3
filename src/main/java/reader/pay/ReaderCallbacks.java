/*
 * Lets the page loader reach the reader activity. It decides whether a locked chapter may be
 * unlocked automatically, mirrors page status onto the loading and error views, queues chapter
 * downloads, and saves progress when a chapter opens.
 */
package reader.pay;

import android.view.View;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.reader.bean.UnlockChapterInfoBean;
import com.dalreria.reader.lib.page.PageStatus;
import com.dalreria.reader.lib.page.TxtChapter;
import com.dalreria.reader.ui.reader.ReaderActivity;
import com.dalreria.reader.ui.reader.ReaderViewModel;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import app.book.BookPrefs;
import com.dalreria.reader.lib.page.PageLoaderCallback;

public final class ReaderCallbacks implements PageLoaderCallback {
    public final ReaderActivity activity;

    @Override
    public boolean isChapterUnlocked(long chapterIndex) {
        // A chapter counts as unlockable only when the auto-unlock preference is on and the
        // activity's cached next-chapter info matches this id and reports canUnlock. For example,
        // with info for chapter 42 a query for 43 returns false.
        if (!BookPrefs.isAutoUnlockNextChapter()) {
            return false;
        } else {
            UnlockChapterInfoBean chapter = this.activity.nextChapterUnlockInfo;
            return chapter != null && chapter.getChapterId() == chapterIndex && chapter.canUnlock();
        }
    }

    @Override
    public void onStatusChanged(PageStatus status) {
        // Any status other than loading hides the indicator. Only the error status also reveals
        // the error view, and nothing here hides it again.
        if (status == PageStatus.STATUS_LOADING) {
            this.activity.showLoading("");
        } else {
            this.activity.hideLoading();
            if (status == PageStatus.STATUS_ERROR) {
                this.activity.getErrorView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void requestChapters(@NotNull List<? extends TxtChapter> requestChapters) {
        ReaderViewModel model = this.activity.getViewModel();
        long bookId = this.activity.getReadingBook().bookId;
        if (model == null) {
            throw null;
        } else {
            // The book id is read at call time and handed to LoadChaptersTask, which runs through
            // AppConfig.postTask.
            AppConfig.postTask(new LoadChaptersTask(model, requestChapters, bookId));
        }
    }

    @Override
    public void openChapter(long pos, long position, long nextPos, int type) {
        // Only position, nextPos and type are passed on, with true as the final flag.
        this.activity.saveReadingProgress(position, nextPos, type, true);
    }

    public ReaderCallbacks(ReaderActivity activity) {
        this.activity = activity;
    }
}
