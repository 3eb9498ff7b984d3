/*
 * Supplies the page loader with page content for the reader activity. Text pages and status pages
 * each reuse one cache object held by the activity, and every call overwrites its fields. The
 * book-info page is built fresh from the reading book's name, author and cover.
 */
package reader.pay;

import com.dalreria.reader.lib.page.PageStatus;
import com.dalreria.reader.ui.reader.ReaderActivity;

import org.jetbrains.annotations.NotNull;

import com.dalreria.reader.lib.page.BookPageContent;
import com.dalreria.reader.lib.page.ErrorPageCache;
import com.dalreria.reader.lib.page.LockPageCache;
import com.dalreria.reader.lib.page.PageContent;
import com.dalreria.reader.lib.page.PageViewProvider;
import com.dalreria.reader.lib.page.TxtPage;

public final class PageViewFactory implements PageViewProvider {
    public final ReaderActivity activity;

    @NotNull
    @Override
    public PageContent createTxtView(@NotNull TxtPage txtPage) {
        // The same lockPageCache instance is returned every time, so a caller holding an earlier
        // result sees it change with the next call.
        LockPageCache cache = this.activity.lockPageCache;
        cache.bitmap = this.activity.lockPageBitmap;
        cache.header = txtPage.header;
        cache.body = txtPage.body;
        return cache;
    }

    @NotNull
    @Override
    public PageContent createStatusView(@NotNull PageStatus pageStatus, @NotNull TxtPage txtPage) {
        ErrorPageCache cache = this.activity.errorPageCache;
        cache.status = pageStatus;
        // errorPageBitmap stays null until ErrorViewInitTask captures it, so status pages made
        // before then carry no bitmap.
        cache.bitmap = this.activity.errorPageBitmap;
        cache.header = txtPage.header;
        cache.body = txtPage.body;
        return cache;
    }

    @NotNull
    @Override
    public PageContent createPageView() {
        return new BookPageContent(this.activity, this.activity.getReadingBook().bookName, this.activity.getReadingBook().author, this.activity.getReadingBook().cover);
    }

    public PageViewFactory(ReaderActivity activity) {
        this.activity = activity;
    }
}
