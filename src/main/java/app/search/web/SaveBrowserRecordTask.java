/*
 * Saves the browser's current page as a history or favorite record. It builds a record from the
 * page title, URL, current time and favorite flag, reads the matching stored list, trims it once
 * it holds 50 entries, and reuses the id of any stored record with the same URL so insertOrReplace
 * overwrites that row instead of adding a duplicate.
 */
package app.search.web;

import app.db.ReaderDaoSession;

import com.dalreria.reader.bean.BrowserRecordBean;
import com.dalreria.reader.repository.BrowserRepository;
import com.dalreria.reader.ui.bookstore.search.BookBrowser;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class SaveBrowserRecordTask implements Runnable {

    public final BookBrowser browser;
    public final String url;
    public final boolean favorite;

    public SaveBrowserRecordTask(final BookBrowser browser, final String url, final boolean favorite) {
        this.browser = browser;
        this.url = url;
        this.favorite = favorite;
    }

    @Override
    public final void run() {
        BrowserRepository repo = BrowserRepository.INSTANCE;
        BrowserRecordBean newBean = new BrowserRecordBean(this.browser.pageTitle, this.url, System.currentTimeMillis(), this.favorite);
        // The favorite flag picks which stored list is checked for its size and for an existing
        // URL.
        List<BrowserRecordBean> beans = newBean.isFavorite() ? repo.getFavorites() : repo.getHistory();
        if (beans != null) {
            // Keep the stored records bounded by dropping one once the limit is reached.
            if (beans.size() >= 50) {
                ReaderDaoSession daoSession = BrowserRepository.INSTANCE.getDaoSession();
                daoSession.browserRecordDao.delete(CollectionsKt.last(beans));
            }

            Iterator iterator = beans.iterator();

            Object match;
            BrowserRecordBean candidate;
            // Linear scan for the first record whose URL equals the new one; match ends as null
            // when none does, including on an empty list.
            do {
                if (!iterator.hasNext()) {
                    match = null;
                    break;
                }

                match = iterator.next();
                candidate = (BrowserRecordBean)match;
            } while(!Objects.equals(newBean.getUrl(), candidate.getUrl()));

            // Reuse the id of a record with the same URL so it gets replaced.
            BrowserRecordBean existingBean = (BrowserRecordBean)match;
            if (existingBean != null) {
                newBean.setId(existingBean.getId());
            }
        }

        // When the list is null, trimming and matching are skipped and the record is inserted with
        // the id it was built with.
        ReaderDaoSession daoSession = repo.getDaoSession();
        daoSession.browserRecordDao.insertOrReplace(newBean);
    }
}
