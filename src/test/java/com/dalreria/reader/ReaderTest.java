/*
 * Drives the reading screen end to end, opening books the way the app does. The /book/reader route
 * from MainActivity starts PrepareReaderActivity, which starts ReaderActivity, and each is built
 * by hand from the intent its predecessor recorded. The static helpers waitFor, open, next, tap
 * and the text comparisons are shared with the lock and ad tests. Tests page with simulated taps
 * on the page view, then compare PageLoader's chapter index, page index and status, and the shown
 * page's bare text, with the server's chapter text. Others cover saved progress, the menu's shelf
 * and feedback actions, text size, brightness, night mode and the reader tail after a book's last
 * page.
 */
package com.dalreria.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.reader.lib.page.PageLoader;
import com.dalreria.reader.lib.page.ReaderConfig;
import com.dalreria.reader.lib.page.PageStatus;
import com.dalreria.reader.lib.page.PageView;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.main.MainActivity;
import com.dalreria.reader.ui.my.feedback.FeedbackActivity;
import com.dalreria.reader.repository.BookRepository;
import com.dalreria.reader.ui.reader.PrepareReaderActivity;
import com.dalreria.reader.ui.reader.ReaderActivity;
import com.dalreria.reader.ui.recommendbook.RecommendBooksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.ReaderServer;

/** The reading screen, opened through the /book/reader route as the app opens a book. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)  // text is measured with the real fonts
public class ReaderTest extends LocalServerTest {
    static final long BOOK = 1001;

    /**
     * Checks once, then up to 300 times sleeps 50 ms and idles the main looper, about 15 seconds
     * in all. Sleeping gives background threads time to answer, and idling delivers what they
     * posted to the main thread. The message names the condition when it never holds.
     */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 300 && !ok; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            ok = done.getAsBoolean();
        }
        assertTrue(what, ok);
    }

    /** /book/reader -> PrepareReaderActivity -> the ReaderActivity it starts, once a page shows. */
    static ActivityController<ReaderActivity> open(long bookId) throws InterruptedException {
        // With chapter 0 the reader opens where the book was last left, which
        // leavingAndReopeningKeepsChapterAndPage relies on.
        return open(bookId, 0);
    }

    static ActivityController<ReaderActivity> open(long bookId, long chapterId) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ARouter.getInstance().build("/book/reader").withLong("bookID", bookId).withLong("chapterID", chapterId).navigation(main);
        // Robolectric doesn't start activities by itself, so each hop is read from the
        // started-intent queue and built here.
        Intent prepare = next(main, PrepareReaderActivity.class);
        assertNotNull("/book/reader opens PrepareReaderActivity", prepare);
        PrepareReaderActivity prep = Robolectric.buildActivity(PrepareReaderActivity.class, prepare).setup().get();
        Intent[] reader = new Intent[1];
        // The preparing screen may start the reader only after background work, so the intent is
        // polled. The array lets the lambda keep what it found.
        waitFor("reader started", () -> (reader[0] = next(prep, ReaderActivity.class)) != null);
        ActivityController<ReaderActivity> c = Robolectric.buildActivity(ReaderActivity.class, reader[0]).setup();
        PageLoader loader = c.get().pageLoader;
        // A locked chapter counts as shown, so the lock tests can open on a lock page.
        waitFor("a page shows", () -> loader.status == PageStatus.STATUS_FINISH || loader.status == PageStatus.STATUS_LOCKED);
        return c;
    }

    /** The next activity the screen started of this class; other starts (permission requests) are skipped. */
    static Intent next(android.app.Activity from, Class<?> cls) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !cls.getName().equals(intent.getComponent().getClassName())));
        return intent;
    }

    static void tap(ReaderActivity a, boolean right) {
        PageView view = a.findViewById(R.id.pageView);
        // Taps land at 90% of the width for the right side and 10% for the left, halfway down; a
        // right tap turns forward in the tests.
        float x = right ? view.getWidth() * 0.9f : view.getWidth() * 0.1f;
        float y = view.getHeight() * 0.5f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling 400 ms of looper time lets the page turn finish before the caller reads the
        // loader.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    static String chapterText(ReaderServer server, long bookId, int serial) {
        // The chapters array is indexed by serial, 0 being the first chapter.
        return bare(server.book(bookId).getJSONArray("chapters").getJSONObject(serial).getString("text"));
    }

    static String bare(String text) {
        // Removes whitespace and the ideographic space U+3000, so line breaks and indents from
        // layout don't affect the comparisons.
        return text.replaceAll("[\\s\u3000]", "");
    }

    /** Text of the page shown, without the title lines and spaces. */
    static String pageText(PageLoader loader) {
        // Body lines from titleLines onward are joined, which drops the chapter title drawn on a
        // chapter's first page.
        return bare(String.join("", loader.currentPage.body.subList(loader.currentPage.titleLines, loader.currentPage.body.size())));
    }

    @Test
    public void openBookTurnsPagesAcrossChaptersAndJumpsFromDrawer() throws Exception {
        // Id BOOK * 1000 + 1 is chapter index 0.
        ReaderActivity a = open(BOOK, BOOK * 1000 + 1).get();  // its first chapter, whatever was read before
        PageLoader loader = a.pageLoader;
        assertEquals(0, loader.currentChapterIndex);
        assertTrue("several pages", loader.pages.size() > 1);
        String text = chapterText(server, BOOK, 0);
        // A page shows a prefix of the chapter only while it is the chapter's first page.
        assertTrue("first page shows the chapter's start", text.startsWith(pageText(loader)));

        tap(a, true);
        assertEquals(1, loader.currentPage.index);
        tap(a, false);
        assertEquals(0, loader.currentPage.index);
        int lastPage = loader.pages.size() - 1;
        for (int i = 0; i < lastPage; i++) {
            tap(a, true);
        }
        assertEquals(lastPage, loader.currentPage.index);
        // The tap after the last page crosses into chapter index 1 and lands on its first page.
        tap(a, true);  // past the chapter's end: the next chapter's first page
        assertEquals(1, loader.currentChapterIndex);
        assertEquals(PageStatus.STATUS_FINISH, loader.status);
        assertTrue(chapterText(server, BOOK, 1).startsWith(pageText(loader)));
        // Turning back from a chapter's first page lands on the previous chapter's last page, not
        // its first.
        tap(a, false);  // back: the previous chapter's last page
        assertEquals(0, loader.currentChapterIndex);
        assertEquals(lastPage, loader.currentPage.index);

        a.findViewById(R.id.tvChapterList).performClick();
        // Idling lets the drawer open and the chapter list lay out its rows before a row is looked
        // up.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        RecyclerView list = a.findViewById(R.id.chapterListView);
        // Adapter position 2 is the third chapter, index 2.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        assertNotNull("chapter list shows", row);
        row.itemView.performClick();
        waitFor("chapter 3 shows", () -> loader.currentChapterIndex == 2 && loader.status == PageStatus.STATUS_FINISH);
        assertTrue(chapterText(server, BOOK, 2).startsWith(pageText(loader)));
    }

    @Test
    public void leavingAndReopeningKeepsChapterAndPage() throws Exception {
        ActivityController<ReaderActivity> c = open(BOOK);
        PageLoader loader = c.get().pageLoader;
        // n + 1 taps: n - 1 reach the last page, the n-th opens the second chapter's first page
        // and one more its second. For n = 5 that is page 4, then chapter 1 page 0, then page 1.
        for (int i = 0, n = loader.pages.size(); i <= n; i++) {
            tap(c.get(), true);  // past the first chapter to the second page of the second
        }
        assertEquals(1, loader.currentChapterIndex);
        assertEquals(1, loader.currentPage.index);
        long position = loader.currentPage.position();
        // Progress is stored while the activity goes away, possibly off the main thread, so the
        // repository is polled.
        c.pause().stop().destroy();
        waitFor("progress stored", () -> {
            CollBookBean b = BookRepository.INSTANCE.loadCollBook(BOOK);
            // Id BOOK * 1000 + 2 is chapter index 1, and the offset must equal the page position
            // read before leaving.
            return b != null && b.getCurChapterId() == BOOK * 1000 + 2 && b.getCurChapterOffset() == position;
        });
        assertTrue("on the read records", BookRepository.INSTANCE.loadCollBook(BOOK).isOnRecord());

        PageLoader again = open(BOOK).get().pageLoader;
        assertEquals(1, again.currentChapterIndex);
        assertEquals(1, again.currentPage.index);
        assertEquals(position, again.currentPage.position());
    }

    @Test
    public void menuAddsToShelfOpensFeedbackAndLeavingAsksToShelve() throws Exception {
        // Books 1002 and 1003 are used so each shelf check starts from its own book.
        ReaderActivity a = open(1002).get();
        TextView add = a.findViewById(R.id.addToShelf);
        add.performClick();
        assertTrue("on the shelf", BookRepository.INSTANCE.loadCollBook(1002).isOnShelf());
        assertEquals(a.getString(R.string.reader_menu_already_add_shelf), add.getText().toString());
        a.findViewById(R.id.feedback).performClick();
        Intent feedback = next(a, FeedbackActivity.class);
        assertNotNull("feedback opens", feedback);
        // The feedback extras carry the book and chapter as "1002,<chapter id>".
        assertTrue(String.valueOf(feedback.getExtras()).contains("1002," + a.pageLoader.getChapterId()));

        ReaderActivity b = open(1003).get();
        b.onBackPressed();
        ShadowLooper.idleMainLooper();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Leaving a book that isn't shelved asks whether to add it to the shelf and doesn't finish
        // while the dialog shows.
        assertTrue(AppStartTest.shows(ask.getWindow().getDecorView(), "是否将本书加入书架？"));
        assertTrue(!b.isFinishing());
        // The positive button shelves the book and then finishes the screen.
        ask.findViewById(R.id.positive_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue("shelved on leaving", BookRepository.INSTANCE.loadCollBook(1003).isOnShelf());
        assertTrue(b.isFinishing());
    }

    @Test
    public void settingsRelayPagesAndKeepBrightnessAndNightMode() throws Exception {
        ActivityController<ReaderActivity> c = open(BOOK, BOOK * 1000 + 1);
        ReaderActivity a = c.get();
        PageLoader loader = a.pageLoader;
        // SYSTEM_UI_FLAG_FULLSCREEN is one bit of the decor view's flags.
        assertTrue("full screen", (a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        String firstPage = pageText(loader);
        int size = ReaderConfig.getInstance().getTextSize();
        a.findViewById(R.id.setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // Four steps up must give size + 4. Four steps down must then give the same first page
        // again, which shows the relayout follows the size both ways.
        for (int i = 0; i < 4; i++) {
            settings.findViewById(R.id.mTvSizeAdd).performClick();
        }
        assertEquals(size + 4, ReaderConfig.getInstance().getTextSize());
        assertTrue("bigger text, less on a page", pageText(loader).length() < firstPage.length());
        for (int i = 0; i < 4; i++) {
            settings.findViewById(R.id.mTvSizeSub).performClick();
        }
        assertEquals(firstPage, pageText(loader));

        int level = ((android.widget.SeekBar) settings.findViewById(R.id.mSbBrightness)).getProgress();
        settings.findViewById(R.id.mIvBrightnessPlus).performClick();
        assertTrue("window brightness set", a.getWindow().getAttributes().screenBrightness >= 0);
        // The stored brightness is the seek bar's earlier progress plus one, under this preference
        // key.
        assertEquals(level + 1, ReaderConfig.getInstance().prefs.sharedPreferences.getInt("sp|reader_brightness", -1));
        // A screen_brightness_mode of 1 is the system's automatic mode.
        Settings.System.putInt(a.getContentResolver(), "screen_brightness_mode", 1);  // the system's automatic mode
        Settings.System.putInt(a.getContentResolver(), "screen_brightness", 128);
        CheckBox auto = settings.findViewById(R.id.mCbBrightnessAuto);
        // Unchecking first makes checking fire the change even if the box was already checked.
        auto.setChecked(false);
        auto.setChecked(true);
        // The window takes the system value as a fraction: 128 / 255 is about 0.502.
        assertEquals("system brightness", 128 / 255f, a.getWindow().getAttributes().screenBrightness, 0.01f);
        settings.findViewById(R.id.mTvClose).performClick();

        a.findViewById(R.id.nightMode).performClick();
        assertTrue(ReaderConfig.getInstance().isNightMode());
        // Night mode is kept in ReaderConfig, so a new reader starts in it and its button offers
        // the daytime mode.
        c.pause().stop().destroy();
        ReaderActivity again = open(BOOK).get();
        assertTrue("night mode kept", again.isNightMode());
        assertEquals(a.getString(R.string.reader_mode_daytime), ((TextView) again.findViewById(R.id.nightMode)).getText().toString());
    }

    @Test
    public void turningPastTheLastPageOpensTheReaderTailAndItsShelfLink() throws Exception {
        long book = 1008;  // four chapters, category 102, still being published
        // freeChapters covers all four chapters, so the last one opens on text rather than a lock
        // page.
        server.book(book).put("freeChapters", 4);
        ReaderActivity a = open(book, book * 1000 + 4).get();  // its last chapter
        PageLoader loader = a.pageLoader;
        // Taps from the current page to the last page; none of these may open the tail.
        for (int i = loader.currentPage.index; i < loader.pages.size() - 1; i++) {
            tap(a, true);
        }
        assertEquals(null, next(a, RecommendBooksActivity.class));
        // With no next page and no next chapter, the forward tap starts RecommendBooksActivity and
        // the reader stays on chapter index 3, the last.
        tap(a, true);  // no next page
        Intent tail = next(a, RecommendBooksActivity.class);
        assertNotNull("the reader tail", tail);
        assertEquals(3, loader.currentChapterIndex);
        RecommendBooksActivity books = Robolectric.buildActivity(RecommendBooksActivity.class, tail).setup().get();
        StoreTest.waitFor(books, "长街旧事");  // the title
        StoreTest.waitFor(books, "连载中，敬请期待");
        StoreTest.waitFor(books, "雾中小镇");  // the category's other books
        StoreTest.waitFor(books, "雪落无声");
        // The grid holds exactly the two other books of the category.
        assertEquals(2, ((RecyclerView) books.findViewById(R.id.bookGrid)).getAdapter().getItemCount());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        books.findViewById(R.id.myShelf).performClick();
        // MainActivity already exists, so the started intent is delivered to it through newIntent.
        // The test then reads the page the pager moved to.
        main.newIntent(next(books, MainActivity.class));
        assertEquals(2, ((ViewPager) main.get().findViewById(R.id.viewPager)).getCurrentItem());
    }
}
