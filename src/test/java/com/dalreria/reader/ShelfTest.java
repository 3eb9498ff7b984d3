/*
 * Exercises the shelf tab and the screens it opens against the local server, checking the app's
 * local store (BookRepository, BrowserRepository) against the server's per-user shelf maps. setUp
 * empties local books, book records, browse records and the current user, and tearDown destroys
 * the last main screen, because these statics outlive a test. openMain builds MainActivity on the
 * shelf tab and discards intents started on the way, so nextStarted sees only what a test causes.
 * Rows are found by walking the view tree for an item-view class. Since loading and syncing finish
 * off the main thread, checks go through await and waitFor, which poll with short sleeps and
 * looper idling.
 */
package com.dalreria.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.android.core.account.User;
import com.dalreria.reader.bean.BookRecordBean;
import com.dalreria.reader.bean.BrowserRecordBean;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.common.ui.dialog.CommAlertDialog;
import com.dalreria.reader.main.MainActivity;
import com.dalreria.reader.repository.BookRepository;
import com.dalreria.reader.repository.BrowserRepository;
import com.dalreria.reader.ui.ShelfTabFragment;
import com.dalreria.reader.ui.bookshelf.mvp.BookOnShelfItemView;
import com.dalreria.reader.ui.bookshelf.mvp.BookRecordItemView;
import com.dalreria.reader.ui.bookshelf.mvp.BrowserRecordItemView;
import com.dalreria.reader.ui.bookshelf.mvp.BrowserRecordManagerItemView;
import com.dalreria.reader.ui.bookshelf.mvp.ShelfGotoBookStoreItemView;
import com.dalreria.reader.ui.bookshelf.mvp.ShelfItemManagerView;
import com.dalreria.reader.ui.bookshelf.record.BookRecordActivity;
import com.mumu.dialog.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import server.ReaderServer;

/** Shelf tab, shelf management, reading and browse records, and the shelf sync. */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest extends LocalServerTest {
    /**
     * Set by openMain so tearDown can take the most recent main screen through pause, stop and
     * destroy.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() throws Exception {
        // the app keeps its database and account statics across the tests of this class
        BookRepository.INSTANCE.clearCollBooks();
        // A later check waits for loadRecords to be empty, so no sync record may carry over from
        // an earlier test.
        BookRepository.INSTANCE.getMLocalSource().getBookRecordDao().deleteAll();
        BrowserRepository.INSTANCE.getDaoSession().browserRecordDao.deleteAll();
        AccountManager.INSTANCE.setCurrentUser(null);
    }

    @After
    public void tearDown() {
        if (mainController != null) {
            mainController.pause().stop().destroy();  // its account and broadcast listeners are static
        }
    }

    @Test
    public void shelfTabShowsServerShelfWhenLocalIsEmptyAndOpensReader() throws Exception {
        // The local shelf is empty after setUp, so what the tab shows comes from the server, where
        // the guest has 1004 on shelf.
        server.customerBook(server.guest, 1004).put("onShelf", true);
        View shelf = shelfView(openMain());
        await(List.of("灯火人间"), () -> rowNames(shelf, BookOnShelfItemView.class, R.id.bookName));
        assertEquals(View.GONE, shelf.findViewById(R.id.imgNoData).getVisibility());
        click(find(shelf, BookOnShelfItemView.class, "灯火人间", R.id.bookName));
        Intent reader = nextStarted();
        assertEquals("com.dalreria.reader.ui.reader.PrepareReaderActivity", reader.getComponent().getClassName());
        assertEquals(1004L, reader.getLongExtra("bookID", 0));
    }

    @Test
    public void emptyShelfOffersTheBookStore() throws Exception {
        View shelf = shelfView(openMain());
        // imgNoData may not be in the view tree yet, hence the null check before reading its
        // visibility.
        waitFor(() -> shelf.findViewById(R.id.imgNoData) != null && shelf.findViewById(R.id.imgNoData).getVisibility() == View.VISIBLE);
        // The go-to-store row is the only ShelfGotoBookStoreItemView; clicking it starts
        // MainActivity with ex|main_index 0.
        click(rows(shelf, ShelfGotoBookStoreItemView.class, new ArrayList<>()).get(0));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("ex|main_index", -1));
    }

    @Test
    public void bookWithoutChapterCountShowsNoProgress() throws Exception {
        // With zero chapters and a current serial of 3, the row's status text is expected to be
        // empty rather than any progress value.
        CollBookBean b = book(1002, "雾中小镇", 2);
        b.setChapterLength(0);
        b.setCurChapterSerial(3);
        BookRepository.INSTANCE.saveCollBooks(List.of(b));
        View shelf = shelfView(openMain());
        await(List.of("雾中小镇"), () -> rowNames(shelf, BookOnShelfItemView.class, R.id.bookName));
        assertEquals(List.of(""), rowNames(shelf, BookOnShelfItemView.class, R.id.readStatus));
    }

    @Test
    public void manageModeRemovesSelectedBooksAndTellsServer() throws Exception {
        server.customerBook(server.guest, 1001).put("onShelf", true);  // not shown: the local shelf wins
        server.customerBook(server.guest, 1002).put("onShelf", true);
        // Shelf times 2 and 3 put 剑起长风 (3) above 雾中小镇 (2), so a higher shelfUpdateTime lists
        // first.
        BookRepository.INSTANCE.saveCollBooks(List.of(book(1002, "雾中小镇", 2), book(1003, "剑起长风", 3)));
        View shelf = shelfView(openMain());
        await(List.of("剑起长风", "雾中小镇"), () -> rowNames(shelf, BookOnShelfItemView.class, R.id.bookName));
        shelf.findViewById(R.id.setting).performClick();
        // The settings button started the manage screen; start() builds whatever activity the
        // intent names.
        Activity manager = start(nextStarted());
        View root = manager.getWindow().getDecorView();
        await(List.of("剑起长风", "雾中小镇"), () -> rowNames(root, ShelfItemManagerView.class, R.id.bookName));
        click(find(root, ShelfItemManagerView.class, "雾中小镇", R.id.bookName));
        // With one row selected, the delete button shows text_delete_num formatted with 1.
        assertEquals(manager.getString(R.string.text_delete_num, 1), ((TextView) root.findViewById(R.id.del)).getText().toString());
        root.findViewById(R.id.del).performClick();
        // Deletion is done once the server marks 1002 off the shelf and no local sync record is
        // left pending.
        waitFor(() -> !server.guest.shelf.get(1002L).getBooleanValue("onShelf") && BookRepository.INSTANCE.loadRecords().isEmpty());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("剑起长风"), rowNames(root, ShelfItemManagerView.class, R.id.bookName));
        // Only 1003 remains locally, and the shelf tab behind the manage screen must refresh to
        // match.
        assertEquals(List.of(1003L), shelfIds());
        await(List.of("剑起长风"), () -> rowNames(shelf, BookOnShelfItemView.class, R.id.bookName));
    }

    @Test
    public void readingRecordsNewestFirstAndClearedWithServer() throws Exception {
        // Both books are off the shelf and on the record list; record times 100 and 200 put 雪落无声
        // (200) first.
        CollBookBean older = book(1005, "塔中秘闻", 0), newer = book(1006, "雪落无声", 0);
        for (CollBookBean b : List.of(older, newer)) {
            b.setOnShelf(false);
            b.setOnRecord(true);
            b.setRecordUpdateTime(b == older ? 100 : 200);
        }
        BookRepository.INSTANCE.saveCollBooks(List.of(older, newer));
        server.customerBook(server.guest, 1005).put("onRecord", true);
        shelfView(openMain()).findViewById(R.id.history).performClick();
        BookRecordActivity records = (BookRecordActivity) start(nextStarted());
        View root = records.getWindow().getDecorView();
        await(List.of("雪落无声", "塔中秘闻"), () -> rowNames(root, BookRecordItemView.class, R.id.bookName));
        // The clear button is visible once records are listed, and clicking it asks for
        // confirmation through a CommAlertDialog.
        assertEquals(View.VISIBLE, records.rightButton.getVisibility());
        records.rightButton.performClick();
        confirmDialog(records);
        await(List.of(), () -> rowNames(root, BookRecordItemView.class, R.id.bookName));
        assertFalse(server.guest.shelf.get(1005L).getBooleanValue("onRecord"));
        // Both books were only on the record list, so after clearing, no local book is left.
        assertTrue(BookRepository.INSTANCE.loadLocalCollBooks().isEmpty());
    }

    @Test
    public void browseRecordsAndFavouritesManagedAndDeleted() throws Exception {
        // Two favourites and one history entry, as the fourth constructor argument marks a
        // favourite; times 10 and 20 list 收藏二 first.
        BrowserRepository.INSTANCE.getDaoSession().browserRecordDao.insertInTx(
                new BrowserRecordBean("收藏一", "http://127.0.0.1:8765/web/search?word=a", 10, true),
                new BrowserRecordBean("收藏二", "http://127.0.0.1:8765/web/search?word=b", 20, true),
                new BrowserRecordBean("看过一", "http://127.0.0.1:8765/web/search?word=c", 30, false));
        MainActivity main = openMain();
        View shelf = shelfView(main);
        ((ViewPager) shelf.findViewById(R.id.view_pager)).setCurrentItem(1);
        await(List.of("收藏二", "收藏一"), () -> rowNames(shelf, BrowserRecordItemView.class, R.id.title));
        shelf.findViewById(R.id.setting).performClick();
        View root = start(nextStarted()).getWindow().getDecorView();
        await(List.of("收藏二", "收藏一"), () -> rowNames(root, BrowserRecordManagerItemView.class, R.id.title));
        click(find(root, BrowserRecordManagerItemView.class, "收藏二", R.id.title));
        root.findViewById(R.id.del).performClick();
        await(List.of("收藏一"), () -> rowNames(shelf, BrowserRecordItemView.class, R.id.title));
        assertEquals("收藏一", BrowserRepository.INSTANCE.getFavorites().get(0).getTitle());

        // Extra tab 1 opens the record screen on its browse history page, where only the
        // non-favourite entry shows.
        BookRecordActivity records = (BookRecordActivity) start(new Intent(main, BookRecordActivity.class).putExtra("tab", 1));
        View recordRoot = records.getWindow().getDecorView();
        await(List.of("看过一"), () -> rowNames(recordRoot, BrowserRecordItemView.class, R.id.title));
        records.rightButton.performClick();
        confirmDialog(records);
        waitFor(() -> BrowserRepository.INSTANCE.getHistory().isEmpty());
        assertEquals(1, BrowserRepository.INSTANCE.getFavorites().size());  // clearing history keeps the favourites
    }

    @Test
    public void loginReplacesShelfAndLogoutClosesDialogWhenServerFails() throws Exception {
        // The user is registered on the server directly with a fresh code, and 1007 goes on its
        // shelf before the app signs in.
        String phone = "13800000001";
        ReaderServer.User user = server.login(phone, server.newCode(phone));
        server.customerBook(user, 1007).put("onShelf", true);
        BookRepository.INSTANCE.saveCollBooks(List.of(book(1008, "长街旧事", 1)));
        View shelf = shelfView(openMain());
        await(List.of("长街旧事"), () -> rowNames(shelf, BookOnShelfItemView.class, R.id.bookName));

        // The app's own login needs a second fresh code.
        AccountManager.INSTANCE.login(phone, server.newCode(phone));
        // Login shows a LoadingDialog; the test waits for it to appear, then to close.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // Login replaces the local shelf with the user's server shelf, so 1008 is gone and 1007
        // shows as 风起青萍.
        await(List.of(1007L), ShelfTest::shelfIds);
        await(List.of("风起青萍"), () -> rowNames(shelf, BookOnShelfItemView.class, R.id.bookName));

        // With the server down, logout must still close its own progress dialog, and the local
        // shelf stays as login left it.
        server.stop();
        AccountManager.INSTANCE.logout();
        Dialog logoutProgress = ShadowDialog.getLatestDialog();
        assertTrue(logoutProgress != progress && logoutProgress instanceof LoadingDialog);
        waitFor(() -> !logoutProgress.isShowing());
        assertEquals(List.of(1007L), shelfIds());
        // Restarts the server on its default port so the shared server field refers to a running
        // server again.
        server = ReaderServer.start(ReaderServer.DEFAULT_PORT);
    }

    @Test
    public void startUploadsQueuedRecordsRemovesThemThenTakesServerShelf() throws Exception {
        String phone = "13800000002";
        ReaderServer.User user = server.login(phone, server.newCode(phone));
        server.customerBook(user, 1001).put("onShelf", true);
        server.customerBook(user, 1003).put("onShelf", true);
        // Signs the app in by token alone, without going through the login flow.
        User signedIn = new User();
        signedIn.authToken = user.token;
        AccountManager.INSTANCE.updateCurrentUser(signedIn);
        BookRepository.INSTANCE.saveCollBooks(List.of(book(1002, "雾中小镇", 5)));
        // Two queued sync records, add 1002 and remove 1001; both must reach the user on the
        // server.
        BookRepository.INSTANCE.saveRecords(List.of(new BookRecordBean(1002, "ADD_SHELF", 0, 0, 0, 5),
                new BookRecordBean(1001, "REMOVE_SHELF", 0, 0, 0, 6)));
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_book", 0).edit().putBoolean("db_update", true).commit();

        Robolectric.buildActivity(SplashActivity.class).setup();
        await(List.of(), () -> BookRepository.INSTANCE.loadRecords());
        // Expected outcome: local 1002 kept, server 1003 taken, 1001 removed. The TreeSet sorts
        // the ids because shelf order is not under test here.
        await(List.of(1002L, 1003L), () -> new ArrayList<>(new TreeSet<>(shelfIds())));
        assertEquals(2, user.records.size());
        assertFalse(user.shelf.get(1001L).getBooleanValue("onShelf"));
    }

    // ---- helpers ----

    private static CollBookBean book(long id, String name, long shelfTime) {
        // Every helper book is on shelf with six chapters, and callers change fields before
        // saving.
        CollBookBean b = new CollBookBean();
        b.setId(id);
        b.setName(name);
        b.setOnShelf(true);
        b.setShelfUpdateTime(shelfTime);
        b.setChapterLength(6);
        return b;
    }

    private static List<Long> shelfIds() {
        List<Long> ids = new ArrayList<>();
        BookRepository.INSTANCE.getMLocalSource().getShelfBooks().forEach(b -> ids.add(b.getId()));
        return ids;
    }

    /** The main screen on its shelf tab (the bottom tab clicked), with nothing else started. */
    private MainActivity openMain() {
        // The bottom bar is the viewPager's sibling at index 1, and its child 2 is the shelf tab.
        // Intents started while opening or switching tabs are discarded by drainStarted.
        mainController = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = mainController.get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.viewPager).getParent()).getChildAt(1)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        drainStarted();
        return main;
    }

    static void drainStarted() {
        // The call itself pops an intent, so the empty loop runs until the queue is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /**
     * Returns the view of the shelf tab fragment and fails if the main screen never added one.
     */
    private static View shelfView(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShelfTabFragment) {
                return f.requireView();
            }
        }
        throw new AssertionError("no shelf tab");
    }

    static Intent nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        // Loads the activity class named by the intent's component, so any explicit intent can be
        // started without knowing its type.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Idles first so the dialog fragment is added, then presses the positive button of every
     * CommAlertDialog found; with none found, nothing happens.
     */
    private static void confirmDialog(BookRecordActivity activity) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommAlertDialog) {
                ((CommAlertDialog) f).getPositiveButton().performClick();
            }
        }
    }

    /** Waits (up to 5 s) until actual gives expected, then checks it. */
    static void await(Object expected, Supplier<?> actual) throws InterruptedException {
        // The poll does not assert on timeout, so a miss is reported by assertEquals with both
        // values rather than a bare timeout message.
        waitFor(() -> expected.equals(actual.get()), false);
        assertEquals(expected, actual.get());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, true);
    }

    private static void waitFor(BooleanSupplier condition, boolean check) throws InterruptedException {
        // Up to 100 rounds of a 50 ms sleep plus 10 ms of looper idling, about 5 s in all. The
        // sleep lets background threads finish, and the idle runs what they posted to the main
        // thread.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        // With check false, a timeout passes silently and the caller reports it.
        assertTrue("condition not met in 5 s", !check || condition.getAsBoolean());
    }

    /** The text of view id in each row of the class, in screen order. */
    static List<String> rowNames(View root, Class<?> rowClass, int id) {
        List<String> names = new ArrayList<>();
        rows(root, rowClass, new ArrayList<>()).forEach(row -> names.add(((TextView) row.findViewById(id)).getText().toString()));
        return names;
    }

    /**
     * Depth-first walk that collects views of rowClass in child order; a matching view's own
     * children are not searched.
     */
    static List<View> rows(View v, Class<?> rowClass, List<View> into) {
        if (rowClass.isInstance(v)) {
            into.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                rows(((ViewGroup) v).getChildAt(i), rowClass, into);
            }
        }
        return into;
    }

    static View find(View root, Class<?> rowClass, String name, int id) {
        // Pairs by position, since rows and names come from the same walk. A name that is not
        // found gives index -1, and get throws.
        return rows(root, rowClass, new ArrayList<>()).get(rowNames(root, rowClass, id).indexOf(name));
    }

    static void click(View v) {
        v.performClick();
        // Idles 20 ms of looper time so the click's posted work runs before the next step.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
}
