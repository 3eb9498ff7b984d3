/*
 * Robolectric tests that launch the app's screens against the local ReaderServer held in `server`
 * and check what they show and which screen each tap opens. Several tests change the server's data
 * before launching, so lists come out longer, empty or renamed. The static helpers work together:
 * `waitFor` polls the view tree through `find`, sleeping and running the main looper with `pause`
 * between tries. `tap` empties the started-activity queue before it clicks, so that `next` then
 * returns only the Intent that the click started.
 */
package com.dalreria.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.dalreria.android.ui.adapter.recyclerview.DataRecycleViewAdapter;
import com.dalreria.reader.main.MainActivity;
import com.dalreria.reader.ui.bookstore.BookStoreFragment;
import com.dalreria.reader.ui.bookdetail.BookDetailActivity;
import com.dalreria.reader.ui.bookcategory.BookCategoryActivity;
import com.dalreria.reader.ui.bookstore.topic.BookTopicActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.ReaderServer;

/** Book store tab, category tab and topic list, from the app's start against the local server. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends LocalServerTest {
    /**
     * Searches from the decor view, so text inside any fragment or dialog content of that window
     * counts.
     */
    static View waitFor(Activity activity, String text) throws InterruptedException {
        return waitFor(activity.getWindow().getDecorView(), text);
    }

    /**
     * Tries up to 100 times with a 50 ms `pause` between tries, so it gives up after roughly 5 s
     * and throws an AssertionError naming the missing text.
     */
    static View waitFor(View root, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            View v = find(root, text);
            if (v != null) {
                return v;
            }
            pause();
        }
        throw new AssertionError("never shown: " + text);
    }

    /**
     * Depth-first search in child order that returns the first match. A match must equal the whole
     * text (`contentEquals`, so "热门" does not match "热门推荐") and must be shown, meaning the view
     * and all its ancestors are visible.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets 50 ms pass, in real time for the app's HTTP threads and on the main looper's clock. */
    static void pause() throws InterruptedException {
        Thread.sleep(50);
        // The sleep comes first, so that responses the HTTP threads have posted are waiting when
        // the looper runs.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** Clicks the nearest clickable view holding the text. */
    static void tap(Activity activity, String text) throws InterruptedException {
        tap(waitFor(activity, text));
    }

    static void tap(View v) {
        // `getNextStartedActivity` removes each Intent it returns, so this empty loop ends once
        // the queue is drained.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before the tap (the main screen's permission request) are not the tap's
        }
        // List texts are rarely clickable themselves; the listener usually sits on a row or card,
        // so the walk climbs to the nearest clickable ancestor.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs what the click posted; a `startActivity` made there is recorded by the shadow
        // application for `next`.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Takes the oldest recorded start and does no waiting, so the click must have started the
     * screen by the time the looper goes idle.
     */
    static Intent next() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void storeTabShowsServerModulesAndFeedAndFollowsTaps() throws Exception {
        // `setup()` takes the activity through create, start and resume and makes it visible, so
        // its views get laid out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        waitFor(main, "热门推荐");
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Position 1 is the banner module, and child 0 of its `bannerViewPager` holds the pages.
        // The page on show is the one whose left edge equals the scroll offset; for example, with
        // 480 px pages and scrollX 480 it is the second page.
        ViewGroup pager = (ViewGroup) ((ViewGroup) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.bannerViewPager)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                tap(pager.getChildAt(i));  // the banner page on show
            }
        }
        Intent fromBanner = next();
        assertEquals(BookDetailActivity.class.getName(), fromBanner.getComponent().getClassName());
        long bannerBook = fromBanner.getLongExtra("bookID", 0);
        // Either banner book is accepted, since the test does not fix which page is on show.
        assertTrue(bannerBook == 1001L || bannerBook == 1003L);  // the banner's items

        // The search is scoped to row 3 because "山河旧梦" can also be the search box's hint, which
        // would otherwise be found first.
        tap(find(list.getLayoutManager().findViewByPosition(3), "山河旧梦"));  // first book of the hot topic
        Intent detail = next();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001L, detail.getLongExtra("bookID", 0));

        tap(main, "热门");  // icon -> /book/list/topic?topicID=1
        Intent topic = next();
        assertEquals(BookTopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(1L, topic.getLongExtra("topicID", 0));

        waitFor(main, "新书");  // a four-icon cell
        // 16 is 6 modules plus 10 feed books; position 15 is therefore the last feed book.
        assertEquals(6 + 10, list.getAdapter().getItemCount());  // 6 modules (latest read absent: nothing read) + 10 feed books
        list.scrollToPosition(4);
        waitFor(main, "仙侠江湖");  // a word card
        list.scrollToPosition(15);
        String intro = server.book(1010).getString("intro").substring(0, 10);  // the last feed book's
        View last = null;
        // The assignment inside the condition keeps polling until the list has laid out position
        // 15 after the scroll.
        for (int i = 0; i < 100 && ((last = list.getLayoutManager().findViewByPosition(15)) == null); i++) {
            pause();
        }
        // Compares only the first 10 characters of the intro, so the check still passes if the
        // card cuts the brief short.
        assertTrue(((TextView) last.findViewById(R.id.bookBrief)).getText().toString().startsWith(intro));

        list.scrollToPosition(0);
        // Renaming module 3 on the server and expecting the new title after the refresh shows that
        // the modules are fetched again rather than kept.
        server.store.getJSONObject(3).put("title", "今日热门");
        ((SmartRefreshLayout) main.findViewById(R.id.refresh_layout)).autoRefresh();
        waitFor(main, "今日热门");
    }

    @Test
    public void storeFeedPageReloadedInPlaceAfterTheModules() throws Exception {
        // The 25 added books bring the feed to 35 books, which with 20 per page means a second
        // page of 15.
        addBooks(25, 101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        waitFor(main, "新书");
        loadMore(main, 6 + 35);  // 6 modules, 20 feed books on the first page, 15 on the second
        DataRecycleViewAdapter<?, ?> adapter = (DataRecycleViewAdapter<?, ?>) ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter();
        // Keeps the adapter's current `data` reference; the loop below ends as soon as the adapter
        // holds a different object.
        Object before = adapter.data;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookStoreFragment) {
                ((BookStoreFragment) f).loadData();  // loads the page it is on (the second) again
            }
        }
        for (int i = 0; i < 100 && adapter.data == before; i++) {
            pause();
        }
        // Still 41: appending page two again would give 56, and falling back to page one alone
        // would give 26.
        assertEquals("the second page replaces itself", 6 + 35, adapter.getItemCount());
    }

    @Test
    public void searchHintRotatesTheWordsOfAReload() throws Exception {
        // A copy is needed because `subList(...).clear()` removes the words from `server.hotWords`
        // itself.
        java.util.List<Object> words = new java.util.ArrayList<>(server.hotWords);
        server.hotWords.subList(1, words.size()).clear();  // one hot word at the first load
        server.store.clear();
        server.books.clear();  // nothing in the store: its reload prompt
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        SwitchTextView hint = main.findViewById(R.id.search);
        View reload = waitFor(main, "暂无数据，点击重新加载");
        assertEquals("山河旧梦", ((TextView) hint.getCurrentView()).getText().toString());
        server.hotWords.addAll(words.subList(1, words.size()));
        tap(reload);  // loads again: three hot words
        // 200 pauses are at least 10 s, which is room for two turns of the hint.
        for (int i = 0; i < 200 && !"剑起长风".contentEquals(((TextView) hint.getCurrentView()).getText()); i++) {
            pause();  // the hint turns every 5 s
        }
        assertEquals("剑起长风", ((TextView) hint.getCurrentView()).getText().toString());

        // Checks that `startRotating` shows its first word at once, without a timer tick.
        SwitchTextView built = new SwitchTextView(main);  // made in code
        built.startRotating(java.util.Arrays.asList("剑起长风"));
        assertEquals("剑起长风", ((TextView) built.getCurrentView()).getText().toString());
        built.timer.cancel();
    }

    /** Puts n more books of a category on the server (ids from 2000), so a list has more than one page. */
    private void addBooks(int n, long category) {
        for (int i = 0; i < n; i++) {
            // Every added book copies book 1001's other fields, while the clone keeps the id and
            // name written here off book 1001.
            com.alibaba.fastjson.JSONObject b = (com.alibaba.fastjson.JSONObject) server.book(1001).clone();
            b.put("id", 2000 + i);
            b.put("name", "续书" + i);
            b.put("bookCategoryId", category);
            server.books.add(b);
        }
    }

    /**
     * Polls until the count reaches `expected`, then asserts equality, so a page loaded twice (too
     * many items) also fails.
     */
    private static void loadMore(Activity activity, int expected) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ((SmartRefreshLayout) activity.findViewById(R.id.refresh_layout)).autoLoadMore();
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < expected; i++) {
            pause();
        }
        assertEquals(expected, list.getAdapter().getItemCount());
    }

    @Test
    public void categoryTabShowsServerTreeAndCategoryListPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.viewPager).getParent()).getChildAt(1)).getChildAt(1).performClick();
        View tab = main.findViewById(R.id.view_pager);  // the category tab's pager
        waitFor(main, "男生");
        waitFor(main, "女生");
        // The search is limited to the tab's pager, so "玄幻" elsewhere in the window is not the one
        // tapped.
        tap(waitFor(tab, "玄幻"));
        Intent intent = next();
        assertEquals(BookCategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101L, intent.getLongExtra("categoryID", 0));

        // The books are added after the tap and before the list activity starts, so its first
        // fetch already sees them.
        addBooks(25, 101);
        BookCategoryActivity list = Robolectric.buildActivity(BookCategoryActivity.class, intent).setup().get();
        waitFor(list, "山河旧梦");
        waitFor(list, "玄幻");  // the title
        // 28 is the 3 books of category 101 plus 25 added ones, arriving as 20 on the first page
        // and 8 on the second.
        loadMore(list, 3 + 25);  // 20 on the first page, the rest on the second
    }

    @Test
    public void categoryTabOffersRetryWhenServerFails() throws Exception {
        // Stopping the server before launch makes the category tab's first fetch fail.
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.viewPager).getParent()).getChildAt(1)).getChildAt(1).performClick();
        View retry = null;
        for (int i = 0; i < 100 && (retry == null || !retry.isShown()); i++) {
            pause();
            // The view is looked up again every round, because the retry view may only appear
            // after the failure.
            retry = main.findViewById(R.id.try_again);
        }
        assertTrue("retry offered", retry != null && retry.isShown());
        // Reassigning `server` makes later uses in this test refer to the running instance.
        server = ReaderServer.start(ReaderServer.DEFAULT_PORT);
        tap(retry);
        waitFor(main, "男生");
    }

    @Test
    public void topicListComesFromServer() throws Exception {
        addBooks(25, 102);
        for (int i = 0; i < 25; i++) {
            // Adds the new book ids to the first topic, so that the topic list has 35 books: 20 on
            // the first page and 15 on the second.
            server.topics.getJSONObject(0).getJSONArray("bookIds").add(2000 + i);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        waitFor(main, "热门推荐");
        tap(main, "查看更多");
        Intent intent = next();
        assertEquals(1L, intent.getLongExtra("topicID", 0));
        BookTopicActivity topic = Robolectric.buildActivity(BookTopicActivity.class, intent).setup().get();
        waitFor(topic, "塔中秘闻");
        waitFor(topic, "热门推荐");  // the topic's name becomes the title
        loadMore(topic, 10 + 25);
    }
}
