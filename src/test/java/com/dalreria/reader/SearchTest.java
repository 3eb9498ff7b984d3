/*
 * Drives the search screen against the local server held by the base class, reaching it as a user
 * does: the main screen, a tap on the store tab's search bar, then SearchBookActivity built from
 * the intent that tap started. Helpers type a word and fire the keyboard search action, read the
 * saved search history back from the sp_book preferences with fastjson, and tell whether the
 * result fragment is showing. The first test covers hot words, results, adding to the shelf, the
 * empty-result fallback, and the history list's order, cap and removal. The second follows the web
 * search into BookBrowserActivity, its browse records and its menu.
 */
package com.dalreria.reader;

import static com.dalreria.reader.StoreTest.next;
import static com.dalreria.reader.StoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalreria.reader.StoreTest.tap;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalreria.reader.main.MainActivity;
import com.dalreria.reader.bean.BrowserRecordBean;
import com.dalreria.reader.repository.BrowserRepository;
import com.dalreria.reader.ui.bookshelf.record.BookRecordActivity;
import com.dalreria.reader.ui.bookstore.BookBrowserActivity;
import com.dalreria.reader.ui.my.feedback.FeedbackActivity;
import com.dalreria.reader.ui.bookstore.search.SearchBookActivity;
import com.dalreria.reader.ui.bookstore.search.SearchResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Search and web search, reached from the store tab's search bar, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends LocalServerTest {
    /**
     * Returns a set-up search screen and fails if the search bar started anything other than
     * SearchBookActivity; next() and tap() are shared helpers from StoreTest.
     */
    private static SearchBookActivity openSearch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        tap(main.findViewById(R.id.searchLayout));
        Intent intent = next();
        assertEquals(SearchBookActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchBookActivity.class, intent).setup().get();
    }

    /** Types the word and presses the keyboard's search key (the search button ignores taps < 600 ms apart). */
    private static void searchFor(SearchBookActivity search, String word) {
        EditText box = search.findViewById(R.id.searchBox);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling the main looper runs what the editor action posted, so the fragment swap and the
        // history write are done when this returns.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each history entry is a JSON object and only its name field is kept, in stored order, which
     * the assertions treat as newest first; a missing key reads as an empty array.
     */
    private static List<String> history() {
        SharedPreferences prefs = util.AppUtils.getPrefs("sp_book");
        List<String> names = new ArrayList<>();
        for (Object o : JSON.parseArray(prefs.getString("sp|book_search_history", "[]"))) {
            names.add(((com.alibaba.fastjson.JSONObject) o).getString("name"));
        }
        return names;
    }

    /**
     * True only while frag_container holds a SearchResultFragment, which is how the test tells a
     * started search from the idle screen.
     */
    private static boolean resultShown(SearchBookActivity search) {
        return search.getSupportFragmentManager().findFragmentById(R.id.frag_container) instanceof SearchResultFragment;
    }

    @Test
    public void searchShowsHotWordsResultsHistoryShelfAndYouMayLike() throws Exception {
        SearchBookActivity search = openSearch();
        waitFor(search, "热门搜索");
        waitFor(search, "雪落无声");   // a hot word
        waitFor(search, "人气热书");   // recommended books
        waitFor(search, "风起青萍");   // one of them

        List<String> before = history();
        ((EditText) search.findViewById(R.id.searchBox)).setText("");
        search.findViewById(R.id.search).performClick();  // an empty word starts no search and adds no history
        ShadowLooper.idleMainLooper();
        assertFalse(resultShown(search));
        assertEquals(before, history());

        searchFor(search, "山河");
        assertTrue(resultShown(search));
        View row = waitFor(search, "山河旧梦");
        // Climbs from the matched text view to the row that is a direct child of the RecyclerView,
        // so the add-to-shelf button clicked belongs to that same row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.addToShelfLayout).performClick();
        // The shelf request completes off the test thread, so this polls up to 100 pauses until
        // the guest's server shelf holds book 1001.
        for (int i = 0; i < 100 && !server.guest.shelf.containsKey(1001L); i++) {
            StoreTest.pause();
        }
        assertTrue(server.guest.shelf.get(1001L).getBooleanValue("onShelf"));

        searchFor(search, "无此书");  // nothing found: "you may like"
        waitFor(search, "猜你喜欢");

        searchFor(search, "山河");
        assertEquals(List.of("山河", "无此书"), history());  // newest first, no repeats
        // History is [山河, 无此书] here; ten more words make twelve distinct entries. With a cap of
        // 10, both 无此书 and 山河 fall off, and the list runs 词9 down to 词0.
        for (int i = 0; i < 10; i++) {
            searchFor(search, "词" + i);
        }
        assertEquals(10, history().size());  // at most 10: "山河", the oldest, dropped
        assertEquals("词9", history().get(0));

        ((EditText) search.findViewById(R.id.searchBox)).setText("");  // back to the history list
        ShadowLooper.idleMainLooper();
        RecyclerView list = search.findViewById(R.id.recycleView);
        // Position 0 is the newest entry, 词9. Its close button deletes it, leaving nine entries
        // with 词8 first.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(9, history().size());
        assertEquals("词8", history().get(0));
    }

    @Test
    public void webSearchLoadsLocalPageKeepsRecordAndFavouriteAndMenuOpensScreens() throws Exception {
        SearchBookActivity search = openSearch();
        searchFor(search, "无此书");
        tap(search, "没找到想要的？去全网搜索");
        // Building the browser from the intent the web-search link started makes it load the
        // search URL into its WebView.
        BookBrowserActivity activity = Robolectric.buildActivity(BookBrowserActivity.class, next()).setup().get();
        WebView web = activity.browser.webView;
        String url = shadowOf(web).getLastLoadedUrl();
        // The word passed on is the typed word with 小说 appended, percent-encoded by Uri.encode.
        assertEquals("http://127.0.0.1:8765/web/search?word=" + Uri.encode("无此书小说"), url);
        // toASCIIString keeps the percent-encoding, so the same URL is fetched directly to prove
        // the local server serves the search page.
        try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>搜索</title>"));
        }

        // Robolectric's WebView loads nothing itself, so the test replays the client callbacks
        // that a real page load would trigger.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);  // what the engine reports as the page loads
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "搜索");
        shadowOf(web).getWebViewClient().onPageFinished(web, url);  // the page finishes: a browse record
        assertEquals(url, waitForRecord(false).getUrl());
        activity.findViewById(R.id.like).performClick();  // favourite
        assertEquals("搜索", waitForRecord(true).getTitle());

        // Screens and menu item ids are paired by index: favourite opens the main screen, history
        // opens the record screen, and feedback opens the feedback screen.
        String[] screens = {MainActivity.class.getName(), BookRecordActivity.class.getName(), FeedbackActivity.class.getName()};
        int[] items = {R.id.favorite, R.id.history, R.id.feedback};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.menu).performClick();
            // The latest popup window is the menu opened by the click just before, so each round
            // taps a fresh menu.
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            tap(menu.getContentView().findViewById(items[i]));
            assertEquals(screens[i], next().getComponent().getClassName());
            assertFalse(menu.isShowing());
        }
    }

    /**
     * Polls BrowserRepository up to 100 pauses for favourites or history and returns the first
     * record; if none ever appears, records.get(0) fails the test.
     */
    private static BrowserRecordBean waitForRecord(boolean favourite) throws InterruptedException {
        List<BrowserRecordBean> records = null;
        for (int i = 0; i < 100 && (records == null || records.isEmpty()); i++) {
            StoreTest.pause();
            records = favourite ? BrowserRepository.INSTANCE.getFavorites() : BrowserRepository.INSTANCE.getHistory();
        }
        return records.get(0);
    }
}
