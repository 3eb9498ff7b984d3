/*
 * Runs the app's network and storage layers against the local server that the base class provides.
 * It checks that a book detail reply is parsed into a bean, that a paged chapter reply is parsed,
 * and that error replies and a dead server become exceptions. It also checks redirects to a
 * non-HTTP scheme, adding a query to a URL with a fragment, a disk cache whose folder is really a
 * file, and that saved rows are still there after the database is reopened. The error test stops
 * the shared server partway, so every check that needs the server comes before that stop.
 */
package com.dalreria.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dalreria.android.core.api.ApiClient;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.api.ApiResponse;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.reader.bean.BookChapterBean;
import com.dalreria.reader.bean.BookDetailBean;
import com.dalreria.reader.bean.BookRecordBean;
import com.dalreria.reader.bean.BrowserRecordBean;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.dao.BookChapterBeanDao;
import com.dalreria.reader.http.api.BookApi;
import com.dalreria.reader.repository.BookLocalDataSource;
import com.dalreria.reader.repository.BookRemoteDataSource;
import com.dalreria.reader.repository.BookRepository;
import com.dalreria.reader.repository.BrowserRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.db.manager.DatabaseManager;
import app.info.AppInfo;
import app.net2.HttpUtil;
import cache.disk.DiskCache;
import util.holder.Holder;

/** The app's API client reaches the local server; its tables keep what the app saves. */
@RunWith(RobolectricTestRunner.class)
public class ApiDataTest extends LocalServerTest {
    @Test
    public void apiReplyComesBackAsBean() {
        // Book 1001 is one of the server's books; the name and author below are its values.
        BookDetailBean detail = new BookApi().getBookDetail(1001);
        assertEquals("山河旧梦", detail.getBook().getName());
        assertEquals("林青", detail.getBook().getAuthor());
    }

    @Test
    public void fetchMoreReplyKeepsItsItemsAndPaging() throws Exception {
        // The server lists 6 chapters for book 1001. parseFetchMoreResponse turns the reply into a
        // Holder whose list and hasMore fields are read directly.
        ApiResponse reply = new ApiClient().httpGet("/api/open/chapter/list?bookId=1001");
        Holder<BookChapterBean> page = reply.parseFetchMoreResponse(BookChapterBean.class);
        assertEquals(6, page.list.size());
        assertEquals("第1章 初见", page.list.get(0).getTitle());
        assertTrue("a missing hasMore counts as true", page.hasMore);
    }

    @Test
    public void errorReplyAndStoppedServerBecomeExceptions() throws Exception {
        // Book 1 does not exist, so the server sends an error body. The client turns it into an
        // ApiException that carries the server's message and code 404, rather than treating it as
        // a transport failure.
        try {
            new ApiClient().httpGet("/api/open/book/detail?bookId=1");
            fail();
        } catch (ApiException e) {
            assertEquals("no such book: 1", e.getMessage());
            assertEquals(404, e.getErrorCode());
        }
        // Once the server is stopped, the same call fails while connecting. The client then throws
        // a HttpException instead, and its message names the server's port.
        server.stop();
        try {
            new ApiClient().httpGet("/api/open/book/detail?bookId=1001");
            fail();
        } catch (HttpException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("8765"));
        }
    }

    @Test
    public void redirectsTheClientLeavesComeBackAsAnswers() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            if (ex.getRequestURI().getPath().equals("/pay")) {
                ex.getResponseHeaders().set("Location", "weixin://pay");
            }
            // /pay answers 302 with a Location on a non-HTTP scheme. Every other path answers 307
            // with no Location, and a length of -1 sends no body.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/pay") ? 302 : 307, -1);
            ex.close();
        });
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        try {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://pay"));
            ResolveInfo app = new ResolveInfo();  // an installed app opens weixin: links
            app.activityInfo = new ActivityInfo();
            app.activityInfo.packageName = "com.tencent.mm";
            app.activityInfo.name = "Pay";
            // Robolectric's package manager resolves nothing unless told to, so this entry is what
            // lets the redirect's scheme link find an activity.
            shadowOf(AppConfig.getContext().getPackageManager()).addResolveInfoForIntent(view, app);
            assertEquals("", HttpUtil.instance.get(base + "/pay", null));  // 302 to weixin:, handed to that app
            assertEquals("", HttpUtil.instance.post(base + "/form", null, null, null));  // 307 without Location
        } finally {
            // Stopped with no delay inside finally, so this extra server is shut down even when an
            // assertion fails.
            http.stop(0);
        }
    }

    @Test
    public void queryAddedToPageUrlKeepsItsFragment() {
        Map<String, String> params = new HashMap<>();
        params.put("a", "1");
        // The query must go before the '#'. Appended at the end, it would become part of the
        // fragment and the server would never see it.
        assertEquals("http://127.0.0.1:8765/web/page?a=1#/book/1001", AppInfo.appendQuery("http://127.0.0.1:8765/web/page#/book/1001", params));
    }

    @Test
    public void cacheWhoseFolderCannotOpenSkipsRemove() throws Exception {
        DiskCache cache = new DiskCache();
        // createTempFile makes an ordinary file, so the cache's folder path points at something
        // that cannot be opened as a folder. The test passes if remove returns without throwing.
        cache.directory = File.createTempFile("cache", null).getPath();  // a file stands where the folder should be
        cache.remove("key");
    }

    @Test
    public void shelfChaptersAndRecordsPersistAcrossRestart() {
        // The shelf entry is built from the server's detail for 1001, so the name checked after
        // the reopen is known.
        CollBookBean book = CollBookBean.fromBookBean(new BookApi().getBookDetail(1001).getBook(), null);
        book.setOnShelf(true);
        BookRepository.INSTANCE.saveCollBook(book);
        List<BookChapterBean> chapters = new BookRemoteDataSource().fetchChapterList(1001);
        BookRepository.INSTANCE.saveChapters(chapters);
        // An ADD_SHELF record for book 1001, read back after the reopen.
        BookRepository.INSTANCE.saveRecord(new BookRecordBean(1001, BookRecordBean.BookRecordType.ADD_SHELF.name(), 0, 0, 0, 1L));
        BrowserRepository.INSTANCE.getDaoSession().browserRecordDao.insert(new BrowserRecordBean("t", "http://127.0.0.1:8765/web/search", 2L, true));

        DatabaseManager.getInstance().db.setVersion(1);  // an older app version's schema: the next start upgrades it
        DatabaseManager.getInstance().db.close();  // the app stops; the next start opens the file again
        // With the static manager cleared, the next getInstance call has to set the database up
        // again, so the reads below go through a freshly opened file and not the old session.
        DatabaseManager.manager = null;
        BookLocalDataSource local = new BookLocalDataSource();
        assertEquals("山河旧梦", local.getShelfBooks().get(0).getName());
        // Counts only book 1001's rows in the reopened chapter table; the count must equal the
        // number fetched from the server.
        assertEquals(chapters.size(), local.getMBookChapterDao().queryBuilder().where(BookChapterBeanDao.Properties.BookId.eq(1001)).count());
        assertEquals(1001, local.getAllBookRecords().get(0).getBookId());
        // Browser records are in the same database and are read here through the session of the
        // newly built manager.
        assertEquals("t", DatabaseManager.getInstance().daoSession.browserRecordDao.loadAll().get(0).getTitle());
    }
}
