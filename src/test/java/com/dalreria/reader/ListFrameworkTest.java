/*
 * Exercises the list framework on real screens. Category and topic lists are fed by the local
 * server and checked for paging when dragged at the end, pull to refresh, empty and error views,
 * and retry. The paging controller, the adapters and the custom widgets (flow layout, node seek
 * bar, grid dividers) are also tested on their own. The server's data is edited in place through
 * its books and topics collections, before a screen opens or between loads. Network work runs in
 * the background, so waitFor polls with short sleeps and idles the main looper for up to about
 * five seconds. drag and touch build motion events by hand to imitate a finger.
 */
package com.dalreria.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.paging.PagedList;
import androidx.paging.PositionalDataSource;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalreria.android.ui.fetcher.page.PageModel;
import com.dalreria.android.ui.fragment.viewpager.FragmentPagerAdapter;
import com.dalreria.reader.common.ui.BaseRecycleAdapter;
import com.dalreria.reader.common.ui.GridDividerItemDecoration;
import com.dalreria.reader.common.ui.widget.FlowLayout;
import com.dalreria.reader.common.ui.widget.NodeSeekBar;
import com.dalreria.android.ui.fragment.viewpager.tabhost.fake.FakeFragmentPagerAdapter;
import com.dalreria.reader.main.MainActivity;
import com.dalreria.reader.main.MainPagerAdapter;
import com.dalreria.reader.ui.bookcategory.BookCategoryActivity;
import com.dalreria.reader.ui.bookcategory.BookCategoryFragment;
import com.dalreria.reader.ui.bookstore.topic.BookTopicActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.permission.guide.ReaderUtils;
import paging.PageLoader;
import paging.PagingController;
import server.ReaderServer;
import tabs.FragmentInfo;

/** Lists with paging, pull to refresh, empty and error views, and the tab pager, on the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class ListFrameworkTest extends LocalServerTest {
    @Test
    public void categoryListLoadsFirstPage() {
        // 玄幻 is one of the server's categories and holds three books.
        Activity list = openCategory("玄幻");
        waitFor(() -> find(list, "风起青萍") != null);
        assertEquals(3, count(list));  // the server's 3 books of 玄幻
        // The loading container is gone once the first page shows.
        assertEquals(View.GONE, list.findViewById(R.id.ui_framework__loading_container).getVisibility());
    }

    @Test
    public void dragAtEndOfListLoadsNextPage() {
        addBooks(101, 20);  // 23 books in 玄幻: the first page holds 20
        Activity list = openCategory("玄幻");
        waitFor(() -> count(list) == 20);
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // Scrolling to the last of the 20 rows puts the list at its end, so the upward drag pulls
        // the load-more footer instead of scrolling.
        recycler.scrollToPosition(19);
        idle();
        // A negative distance drags upward. After the second page loads, the list holds all 23
        // books: 20 plus 3.
        drag(list.findViewById(R.id.refresh_layout), -400);
        waitFor(() -> count(list) == 23);
        SmartRefreshLayout refresh = list.findViewById(R.id.refresh_layout);
        // Waiting for RefreshState.None confirms the footer closed after the load and was not left
        // spinning.
        waitFor(() -> refresh.getState() == RefreshState.None);
    }

    @Test
    public void listWhoseViewIsMadeAnewLoadsAgain() {
        Activity list = openCategory("玄幻");
        waitFor(() -> count(list) == 3);
        FragmentManager fm = ((FragmentActivity) list).getSupportFragmentManager();
        // LoginTest.fragment picks the BookCategoryFragment out of the manager's current
        // fragments.
        BookCategoryFragment page = LoginTest.fragment(fm.getFragments(), BookCategoryFragment.class);
        fm.beginTransaction().detach(page).commitNow();  // its view is destroyed, as on the back stack
        fm.beginTransaction().attach(page).commitNow();  // and made anew when it shows again
        // The new view must load again and show three rows with the first book, not stay empty.
        waitFor(() -> count(list) == 3 && find(list, "风起青萍") != null);
    }

    @Test
    public void nextPageAskedAgainBeforeItsDeliveryIsFetchedOnce() throws Exception {
        AtomicInteger fetches = new AtomicInteger();
        List<Integer> delivered = new ArrayList<>();
        // Each fetch returns the requested page number as its only item, so the delivered list
        // shows which pages were loaded, and fetches counts the calls.
        PageLoader<Integer> pages = new PageLoader<Integer>() {
            @Override
            public List<Integer> fetchPage(PageModel model) {
                fetches.incrementAndGet();
                return List.of(model.getPage());
            }
        };
        // PAGE mode with a page size of 20; onSuccess appends each delivery.
        PagingController<Integer> controller = new PagingController<>(PagingController.createModel(PageModel.PageMode.PAGE, 20),
                pages, new PageLoader.Callback<Integer>() {
                    @Override
                    public void onSuccess(PageModel model, List<Integer> list) {
                        delivered.addAll(list);
                    }

                    @Override
                    public void onEmpty(PageModel model) {
                    }
                });
        controller.loadNextPage();
        // Waits for the background fetch. Its result is posted to the main looper, which nothing
        // idles yet, so the delivery is held back.
        while (fetches.get() == 0) {
            Thread.sleep(10);
        }
        Thread.sleep(200);  // fetched; its delivery waits for the main thread
        // A second request while page 1 still awaits delivery must not start another fetch or skip
        // ahead, so only [1] arrives.
        controller.loadNextPage();
        Thread.sleep(200);
        waitFor(() -> !delivered.isEmpty());
        assertEquals(List.of(1), delivered);
        // Once page 1 has been delivered, the next request fetches page 2.
        controller.loadNextPage();
        waitFor(() -> delivered.size() == 2);
        assertEquals(List.of(1, 2), delivered);
    }

    @Test
    public void fakePagerAdapterTellsItsPagerOfNewPages() {
        FakeFragmentPagerAdapter adapter = new FakeFragmentPagerAdapter() {
        };
        AtomicInteger changes = new AtomicInteger();
        // Counts the change notifications that reach this registered observer.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        });
        // setFragments must notify exactly once, and the count follows the new list.
        adapter.setFragments(List.of(new FragmentInfo(BookCategoryFragment.class, null)));
        assertEquals(1, changes.get());
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void pullRefreshesFromServer() {
        Activity list = openCategory("武侠");
        waitFor(() -> count(list) == 3);
        // 102 is 武侠's category id, as emptyCategoryShowsEmptyView also assumes; the new book goes
        // first on the server's list.
        addBooks(102, 1);  // the server gains a book after the first load
        // A positive distance drags down and pulls the refresh header.
        drag(list.findViewById(R.id.refresh_layout), 400);
        waitFor(() -> count(list) == 4 && find(list, "新书0") != null);  // on top
        SmartRefreshLayout refresh = list.findViewById(R.id.refresh_layout);
        waitFor(() -> refresh.getState() == RefreshState.None);
    }

    @Test
    public void emptyCategoryShowsEmptyView() {
        // Removing every book of category 102 leaves 武侠 empty on the server.
        server.books.removeIf(b -> ((JSONObject) b).getLongValue("bookCategoryId") == 102);
        Activity list = openCategory("武侠");
        waitFor(() -> find(list, "暂无数据，点击重新加载") != null);
        assertEquals(0, count(list));
        // The empty view takes over, while the list is hidden but keeps its space.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void unreachableServerShowsErrorViewAndRetryLoads() throws Exception {
        // The server is stopped before the screen opens, so the very first load fails.
        server.stop();
        Activity topic = openTopic();
        // Online but no server: the reload prompt; offline: the net error view.
        waitFor(() -> find(topic, "暂无数据，点击重新加载") != null);
        ConnectivityManager cm = (ConnectivityManager) topic.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be put back before the last retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        clickable(find(topic, "暂无数据，点击重新加载")).performClick();
        // findViewById returns null until the net error view has been added, so its presence marks
        // the offline state.
        waitFor(() -> topic.findViewById(R.id.try_again) != null);

        // A new server on the default port takes the stopped one's place and is stored in server,
        // so later uses reach the running one.
        server = ReaderServer.start(ReaderServer.DEFAULT_PORT);
        shadowOf(cm).setActiveNetworkInfo(online);
        topic.findViewById(R.id.try_again).performClick();
        // Topic 1 has 10 books, all on the first page, and the loading container is gone again.
        waitFor(() -> count(topic) == 10 && find(topic, "山河旧梦") != null);
        assertEquals(View.GONE, topic.findViewById(R.id.ui_framework__loading_container).getVisibility());
    }

    @Test
    public void failedNextPageOffersRetry() throws Exception {
        // 25 books in topic 1: the first page stops at 20 and a second page exists.
        longTopic();
        Activity topic = openTopic();
        waitFor(() -> count(topic) == 20);
        // The server is stopped after the first page, so only the next page request fails.
        server.stop();
        ((RecyclerView) topic.findViewById(R.id.recycler_view)).scrollToPosition(19);
        idle();
        drag(topic.findViewById(R.id.refresh_layout), -400);
        waitFor(() -> find(topic, "加载失败，请稍后重试") != null);
        SmartRefreshLayout refresh = topic.findViewById(R.id.refresh_layout);
        waitFor(() -> refresh.getState() == RefreshState.None);  // the footer closes on the failure

        // The new server starts without the earlier edits, so topic 1 must be lengthened again
        // before the retry.
        server = ReaderServer.start(ReaderServer.DEFAULT_PORT);
        longTopic();
        clickable(find(topic, "重试")).performClick();
        // The 20 rows already shown plus the 5 books of page two.
        waitFor(() -> count(topic) == 25);
    }

    @Test
    public void categoryTabPagerSwitchesTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.viewPager).getParent()).getChildAt(1)).getChildAt(1).performClick();
        // getItem(1) is the category page's fragment. requireView throws if that fragment has no
        // view yet, so the tab tap above must have shown the page.
        View category = ((MainPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getItem(1).requireView();
        ViewPager pager = category.findViewById(R.id.view_pager);
        // The category page's own pager gets two tabs once the server's groups have loaded.
        waitFor(() -> pager.getAdapter().getCount() == 2);
        // The first child of the tab strip is the row that holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) category.findViewById(R.id.tabs)).getChildAt(0);
        assertNotNull(find(tabs.getChildAt(0), "男生"));
        assertTrue(tabs.getChildAt(0).isSelected());
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // The adapter's fragments list gives direct access to each page; the first page must show
        // 玄幻 from the server.
        waitFor(() -> find(adapter.fragments.get(0).requireView(), "玄幻") != null);

        // Tapping the second tab moves both the pager and the selection. That page lists 言情 but
        // not 玄幻, so each tab shows its own categories.
        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        View women = adapter.fragments.get(1).requireView();
        waitFor(() -> find(women, "言情") != null);
        assertEquals(null, find(women, "玄幻"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void categoryGridDrawsWithGridDividers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.viewPager).getParent()).getChildAt(1)).getChildAt(1).performClick();
        View category = ((MainPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getItem(1).requireView();
        waitFor(() -> find(category, "玄幻") != null);
        View v = find(category, "玄幻");
        // Climbs up from the 玄幻 label until it reaches a RecyclerView laid out by a
        // GridLayoutManager, which is the grid holding that label.
        while (!(v instanceof RecyclerView && ((RecyclerView) v).getLayoutManager() instanceof GridLayoutManager)) {
            v = (View) v.getParent();
        }
        RecyclerView grid = (RecyclerView) v;  // the category grid
        // A divider decoration is added and the grid is drawn into a bitmap of its size under
        // native graphics; the test passes if drawing does not throw.
        grid.addItemDecoration(new GridDividerItemDecoration() { });
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void flowLayoutWrapsRowsAndReportsTapsAfterReattach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        FlowLayout flow = new FlowLayout(activity);
        // Padding of 20 on each side leaves 260 px of width for chips that are 120 px wide.
        flow.setPadding(20, 0, 20, 0);
        for (int i = 0; i < 3; i++) {
            TextView chip = new TextView(activity);
            chip.setText("词" + i);
            chip.setWidth(120);
            flow.addView(chip);  // added in code, without layout params
        }
        root.addView(flow, new FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        idle();
        assertEquals(flow.getChildAt(0).getTop(), flow.getChildAt(1).getTop());  // 120 + 5 + 120 fit in 300 - 2 * 20
        // The third chip would need 245 + 5 + 120 = 370 of the 260 px available, so it wraps onto
        // a second row.
        assertTrue(flow.getChildAt(2).getTop() > flow.getChildAt(1).getTop());

        java.util.List<Integer> taps = new java.util.ArrayList<>();
        // The listener is set before the detach and reattach, so it must still work afterwards.
        flow.setOnItemClickedListener((parent, view, position) -> taps.add(position));
        root.removeView(flow);
        root.addView(flow);  // detached and attached again
        idle();
        View last = flow.getChildAt(2);
        // The centre point of the third chip.
        int x = (last.getLeft() + last.getRight()) / 2, y = (last.getTop() + last.getBottom()) / 2;
        touch(flow, MotionEvent.ACTION_DOWN, x, y);
        touch(flow, MotionEvent.ACTION_UP, x, y);
        // Once the chip is removed, a tap at the same spot hits no chip and must report nothing,
        // so taps stays [2].
        flow.removeView(last);
        idle();
        touch(flow, MotionEvent.ACTION_DOWN, x, y);  // where the removed chip was
        touch(flow, MotionEvent.ACTION_UP, x, y);
        assertEquals(java.util.Arrays.asList(2), taps);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nodeSeekBarShowsHandleFollowsTapsAndResizes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // Six nodes are given through an attribute set, the way layout inflation would pass them.
        NodeSeekBar bar = new NodeSeekBar(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.nsb_node_count, "6").build());
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        idle();
        assertTrue(bar.nodeRects[0].left < bar.nodeRects[5].left && bar.nodeRects[5].right <= bar.getWidth());  // nodes in order, inside the bar

        Bitmap shown = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(shown));
        // r is the handle radius. The pixel sampled at x = r, r/2 above the centre line, lies
        // inside the handle resting on node 0, which must be drawn in gray.
        int r = (int) bar.handleRadius, mid = bar.getHeight() / 2;
        assertEquals(Color.GRAY, shown.getPixel(r, mid - r / 2));  // inside the handle on node 0, off the node and line

        // Resizing to 300 px wide must recompute nodeSpacing, which node3 below reads.
        bar.setLayoutParams(new FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));  // resized
        idle();
        java.util.List<Integer> changes = new java.util.ArrayList<>();
        bar.setOnSeekBarChangedListener(changes::add);
        float node3 = 3 * bar.nodeSpacing + r;  // where node 3 is drawn
        touch(bar, MotionEvent.ACTION_DOWN, node3, mid);
        touch(bar, MotionEvent.ACTION_UP, node3, mid);
        // A tap on node 3 reports position 3 exactly once and moves the handle there.
        assertEquals(java.util.Arrays.asList(3), changes);
        assertEquals(3, bar.getHandlePosition());

        // Any running animation is cleared and the handle is placed on 3, so the drag starts from
        // a fixed handle position.
        bar.clearAnimation();
        bar.setHandlePosition(3);
        touch(bar, MotionEvent.ACTION_DOWN, node3, mid);  // a drag on the handle that a parent takes
        touch(bar, MotionEvent.ACTION_MOVE, node3 + 100, mid);
        // CANCEL ends the drag with no UP, as happens when a parent takes the gesture.
        touch(bar, MotionEvent.ACTION_CANCEL, node3 + 100, mid);
        float left = bar.handleRect.left;
        touch(bar, MotionEvent.ACTION_DOWN, left + r, mid);  // the next drag moves the handle from where it is
        touch(bar, MotionEvent.ACTION_MOVE, left + r + 1, mid);
        // A 1 px move shifts the handle by 1 px from where it sits, not from where the cancelled
        // drag stopped.
        assertEquals(left + 1, bar.handleRect.left, 0.01);
    }

    @Test
    public void pagedAdapterTakesASecondList() {
        // No RecyclerView binds this adapter, so createItemViewHolder is never called.
        BaseRecycleAdapter<String, RecyclerView.ViewHolder> adapter = new BaseRecycleAdapter<String, RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return null;
            }
        };
        adapter.submitList(paged("玄幻", "武侠"));
        PagedList<String> second = paged("玄幻", "武侠", "言情");
        // The second list arrives while the first may still be settling; getCurrentList must end
        // up as that exact instance.
        adapter.submitList(second);
        waitFor(() -> adapter.getCurrentList() == second);
    }

    private static PagedList<String> paged(String... items) {
        PositionalDataSource<String> source = new PositionalDataSource<String>() {
            @Override
            public void loadInitial(LoadInitialParams params, LoadInitialCallback<String> callback) {
                callback.onResult(java.util.Arrays.asList(items), 0, items.length);
            }

            @Override
            public void loadRange(LoadRangeParams params, LoadRangeCallback<String> callback) {
                callback.onResult(java.util.Collections.emptyList());
            }
        };
        // Both executors run inline, so the list is fully loaded by the time build returns; the
        // page size is 10.
        return new PagedList.Builder<>(source, 10).setNotifyExecutor(Runnable::run).setFetchExecutor(Runnable::run).build();
    }

    private static void touch(View v, int action, float x, float y) {
        // The down time and the event time are both now, with a meta state of 0.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Main screen, category tab, a tap on the category: its list screen, opened from the intent the tap starts. */
    private Activity openCategory(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.viewPager).getParent()).getChildAt(1)).getChildAt(1).performClick();
        View category = ((MainPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getItem(1).requireView();
        waitFor(() -> find(category, name) != null);
        clickable(find(category, name)).performClick();
        // This intent is the category list screen that the tap started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookCategoryActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BookCategoryActivity.class, next).setup().get();
    }

    /** The main screen, then the topic list opened by its route's URI, as the store's "查看更多" opens it. */
    private static Activity openTopic() {
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // Routes by URI with topic 1, the same way the store's link does.
        ReaderUtils.navigateToUri("/book/list/topic?topicID=1");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookTopicActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BookTopicActivity.class, next).setup().get();
    }

    /** Topic 1 lists 25 books (its 10, then 15 again): two pages. */
    private void longTopic() {
        // i % 10 runs 0..9 and then 0..4, so the 15 added ids are the original ten followed by the
        // first five.
        JSONArray ids = server.topics.getJSONObject(0).getJSONArray("bookIds");
        for (int i = 0; i < 15; i++) {
            ids.add(ids.get(i % 10));
        }
    }

    private void addBooks(long category, int n) {
        for (int i = 0; i < n; i++) {
            // Copies the server's first book so each new one has every field a row needs, then
            // changes its id, name and category.
            JSONObject b = (JSONObject) server.books.getJSONObject(0).clone();
            // Ids from 5000 up stay clear of the server's own books.
            b.put("id", 5000 + i);
            b.put("name", "新书" + i);
            b.put("bookCategoryId", category);
            server.books.add(0, b);  // listed first
        }
    }

    /** A finger drag over the view's middle, dy px down (negative: up), then release. */
    private static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            // 20 moves, 16 ms apart, spread the distance evenly: move i sits at dy * i / 20 from
            // the start.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 20f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 21 * 16, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static int count(Activity list) {
        // Counts the adapter's items rather than the rows laid out, so items off screen count too.
        return ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private static View clickable(View v) {
        // Climbs from the view itself to the first ancestor that has a click listener, so the tap
        // reaches the view that handles it.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /**
     * Same depth-first search as AppStartTest.shows, but returns the matching view, or null when
     * there is none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    private static void idle() {
        // Moves the main looper clock on 50 ms and runs every task due in that span, animation
        // frames included.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** Background HTTP and animations: let time pass until the condition holds (at most ~5 s). */
    private static void waitFor(BooleanSupplier condition) {
        // At most 100 rounds of a 50 ms sleep plus a 50 ms looper advance; the final assertion
        // fails the test if the condition never became true.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Rethrown unchecked so that callers need no throws clause.
                throw new RuntimeException(e);
            }
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
