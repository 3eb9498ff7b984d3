/*
 * Covers the book detail screen, its chapter list, the web view route and the scheme link screen,
 * each reached through the app's router the way a user would reach it. Helpers imported from
 * ShelfTest take started intents in turn, build the activity an intent names, and poll a condition
 * while background loads finish. setUp empties the saved books and the record table before every
 * test, so shelf counts and record checks start from nothing.
 */
package com.dalreria.reader;

import static com.dalreria.reader.ShelfTest.click;
import static com.dalreria.reader.ShelfTest.drainStarted;
import static com.dalreria.reader.ShelfTest.nextStarted;
import static com.dalreria.reader.ShelfTest.rowNames;
import static com.dalreria.reader.ShelfTest.rows;
import static com.dalreria.reader.ShelfTest.start;
import static com.dalreria.reader.ShelfTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.lib.page.ReadingBookHolder;
import com.dalreria.reader.main.MainActivity;
import com.dalreria.reader.repository.BookRepository;
import com.dalreria.reader.router.SchemeFilterActivity;
import com.dalreria.reader.ui.WebViewActivity;
import com.dalreria.reader.ui.bookdetail.BookChapterListActivity;
import com.dalreria.reader.ui.bookdetail.BookDetailActivity;
import com.dalreria.reader.ui.bookdetail.ChapterListItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Book detail, its chapter list, the web view page and the scheme link screen. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest extends LocalServerTest {
    @Before
    public void setUp() throws Exception {
        // Saved books and book records are both cleared, so each test sees only what it adds.
        BookRepository.INSTANCE.clearCollBooks();
        BookRepository.INSTANCE.getMLocalSource().getBookRecordDao().deleteAll();
    }

    /** The detail screen the /book/detail route opens from the main screen, once the server's details show. */
    private Activity openDetail(long bookId, String name) throws Exception {
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // Intents the main screen starts during setup are drained, so the next started intent is
        // the one this route starts.
        drainStarted();
        ARouter.getInstance().build("/book/detail").withLong("bookID", bookId).navigation();
        Activity detail = start(nextStarted());
        assertTrue(detail instanceof BookDetailActivity);
        // Waits until the detail content becomes visible, that is, until the server's details have
        // been shown; the name check then confirms it is the right book.
        waitFor(() -> detail.findViewById(R.id.detailContent).getVisibility() == View.VISIBLE);
        assertEquals(name, text(detail, R.id.bookName));
        return detail;
    }

    @Test
    public void detailShowsServerBookAddsToShelfReadsAndOpensChapters() throws Exception {
        Activity detail = openDetail(1003, "剑起长风");
        // Book 1003's chapter info mentions chapter 6. The author is compared with the server's
        // own record instead of a literal.
        assertTrue(text(detail, R.id.chapterInfo).contains("第6章"));
        assertEquals(server.book(1003).getString("author"), text(detail, R.id.bookAuthor));
        assertEquals(detail.getString(R.string.shelf_detail_add_shelf), text(detail, R.id.addShelf));

        // Adding changes the button label at once; the server's copy and the local record list are
        // then awaited together.
        click(detail.findViewById(R.id.addShelf));
        assertEquals(detail.getString(R.string.shelf_detail_on_shelf), text(detail, R.id.addShelf));
        // Both conditions must hold: the server has a shelf entry for 1003, and the local record
        // list is empty again.
        waitFor(() -> server.guest.shelf.containsKey(1003L) && BookRepository.INSTANCE.loadRecords().isEmpty());
        assertTrue(server.guest.shelf.get(1003L).getBooleanValue("onShelf"));
        assertTrue(BookRepository.INSTANCE.loadCollBook(1003).isOnShelf());

        drainStarted();
        // Read opens the preparing screen with the book id as a long extra; the chapter row opens
        // the chapter list.
        click(detail.findViewById(R.id.read));
        Intent reader = nextStarted();
        assertEquals("com.dalreria.reader.ui.reader.PrepareReaderActivity", reader.getComponent().getClassName());
        assertEquals(1003L, reader.getLongExtra("bookID", 0));
        click(detail.findViewById(R.id.chapterLayout));
        assertEquals(BookChapterListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void fullShelfRefusesAnotherBook() throws Exception {
        List<CollBookBean> books = new ArrayList<>();
        // 200 books marked as on the shelf, with ids 5000 to 5199 so they never clash with the
        // server's books.
        for (int i = 0; i < 200; i++) {
            CollBookBean b = new CollBookBean();
            b.setId(5000 + i);
            b.setOnShelf(true);
            books.add(b);
        }
        BookRepository.INSTANCE.saveCollBooks(books);
        Activity detail = openDetail(1002, "雾中小镇");
        // With 200 on the shelf, adding is refused: a toast appears, the label is unchanged and
        // the count stays at 200.
        click(detail.findViewById(R.id.addShelf));
        assertEquals(detail.getString(R.string.text_tips_shelf_full), ShadowToast.getTextOfLatestToast());
        assertEquals(detail.getString(R.string.shelf_detail_add_shelf), text(detail, R.id.addShelf));
        assertEquals(200, BookRepository.INSTANCE.countOnShelf());
    }

    @Test
    public void chapterListShowsLocksSortsAndOpensReaderAtChapter() throws Exception {
        Activity detail = openDetail(1001, "山河旧梦");
        drainStarted();
        click(detail.findViewById(R.id.chapterLayout));
        Activity list = start(nextStarted());
        View root = list.getWindow().getDecorView();
        // Rows appear once the server's chapter list has loaded; book 1001 has 6.
        waitFor(() -> rowNames(root, ChapterListItemView.class, R.id.chapterName).size() == 6);
        assertEquals("第1章 初见", rowNames(root, ChapterListItemView.class, R.id.chapterName).get(0));  // from the server
        List<View> rows = rows(root, ChapterListItemView.class, new ArrayList<>());
        // Row index 2 is the third chapter, the last free one. Its lock is hidden but still takes
        // up space; row 3 shows its lock.
        assertEquals(View.INVISIBLE, rows.get(2).findViewById(R.id.lock).getVisibility());  // 3 free chapters
        assertEquals(View.VISIBLE, rows.get(3).findViewById(R.id.lock).getVisibility());

        // The sort toggle reverses the rows, so the first row becomes the server's sixth chapter;
        // a second tap brings the original order back.
        click(list.findViewById(R.id.sortType));
        List<String> reversed = rowNames(root, ChapterListItemView.class, R.id.chapterName);
        assertEquals(server.book(1001).getJSONArray("chapters").getJSONObject(5).getString("title"), reversed.get(0));
        click(list.findViewById(R.id.sortType));
        assertEquals("第1章 初见", rowNames(root, ChapterListItemView.class, R.id.chapterName).get(0));

        drainStarted();
        // Tapping the second row opens the reader and stores that chapter's id in the shared
        // reading holder, where it must equal the id the server gives that chapter.
        click(rows(root, ChapterListItemView.class, new ArrayList<>()).get(1));
        assertEquals("com.dalreria.reader.ui.reader.ReaderActivity", nextStarted().getComponent().getClassName());
        assertEquals(1001002L, ReadingBookHolder.readingBook.currentChapterId);
    }

    @Test
    public void webViewRouteLoadsServerPage() throws Exception {
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        drainStarted();
        // The search word is URL-encoded so that the expected URL matches exactly what the web
        // view is asked to load.
        String url = "http://127.0.0.1:8765/web/search?word=" + Uri.encode("山河");
        ARouter.getInstance().build("/open/webview").withString("title", "搜索").withString("url", url).navigation();
        Activity web = start(nextStarted());
        assertTrue(web instanceof WebViewActivity);
        // The web view is added in code as the first child of the container, not declared in the
        // layout.
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(R.id.container)).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(AppStartTest.shows(web.getWindow().getDecorView(), "搜索"));
        // A false return from shouldOverrideUrlLoading means the page loads the link itself rather
        // than passing it elsewhere.
        assertFalse("an https link loads in the page", shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://127.0.0.1:8765/web/search"));
    }

    @Test
    public void schemeLinkOpensItsRoute() throws Exception {
        // The link carries the route path in its path and the book id as a query parameter, which
        // must arrive as a long extra.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dalreria://noval/book/detail?bookID=1004"));
        Activity scheme = Robolectric.buildActivity(SchemeFilterActivity.class, link).setup().get();
        Intent next = nextStarted();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1004L, next.getLongExtra("bookID", 0));
        // The link screen closes itself once it has forwarded the route.
        assertTrue(scheme.isFinishing());
    }

    /**
     * Reads the text of a view found by id. The cast fails with ClassCastException if that view is
     * not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
