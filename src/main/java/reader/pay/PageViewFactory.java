package reader.pay;

import com.dalreria.reader.lib.page.PageStatus;
import com.dalreria.reader.ui.reader.ReaderActivity;

import org.jetbrains.annotations.NotNull;

import app.main.reader.page.content.PageContent;
import app.main.reader.page.content.PageViewProvider;
import app.main.reader.page.content.TxtPage;
import app.main.reader.render.BookPageContent;
import app.main.reader.render.ErrorPageCache;
import app.main.reader.render.LockPageCache;

public final class PageViewFactory implements PageViewProvider {
    public final ReaderActivity activity;

    @NotNull
    @Override
    public PageContent createTxtView(@NotNull TxtPage txtPage) {
        LockPageCache cache = this.activity.lockPageCache;
        cache.bitmap = this.activity.lockPageBitmap;
        cache.header = txtPage.header;
        cache.body = txtPage.body;
        return cache;
    }

    @NotNull
    @Override
    public PageContent createStatusView(@NotNull PageStatus pageStatus, @NotNull TxtPage txtPage) {
        ReaderActivity replacement = this.activity;
        ErrorPageCache cache = replacement.errorPageCache;
        cache.status = pageStatus;
        cache.bitmap = replacement.errorPageBitmap;
        cache.header = txtPage.header;
        cache.body = txtPage.body;
        return cache;
    }

    @NotNull
    @Override
    public PageContent createPageView() {
        ReaderActivity readerActivity = this.activity;
        return new BookPageContent(readerActivity, readerActivity.getReadingBook().name, this.activity.getReadingBook().author, this.activity.getReadingBook().cover);
    }

    public PageViewFactory(ReaderActivity activity) {
        this.activity = activity;
    }
}
