/*
 * Walks a signed-in user through a locked chapter of BOOK. Chapter 3 opens on the lock page, and
 * the pay view offers a 10-coin price, a zero balance and every server plan. Paying with WeChat
 * only creates an unpaid order, because the client isn't installed. Once the test marks that order
 * paid on the server, the unlock confirmation shows 600 coins with auto-unlock checked, and
 * confirming takes 10 coins and shows the text. Paging past that chapter's end then opens chapter
 * 4, unlocked at once for another 10. login() and chapterId() are also used by ReaderAdTest.
 */
package com.dalreria.reader;

import static com.dalreria.reader.ReaderTest.chapterText;
import static com.dalreria.reader.ReaderTest.open;
import static com.dalreria.reader.ReaderTest.pageText;
import static com.dalreria.reader.ReaderTest.tap;
import static com.dalreria.reader.ReaderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.reader.lib.page.PageLoader;
import com.dalreria.reader.lib.page.PageStatus;
import com.dalreria.reader.ui.reader.ReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.ReaderServer;

/** Locked chapters of the reading screen: lock page, pay view, coin unlock, auto unlock, reward video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderLockTest extends LocalServerTest {
    static final long BOOK = 1001;
    static final String PHONE = "13800000001";

    /** The app's phone login, with the code the server made (as the text message would bring it). */
    ReaderServer.User login() throws InterruptedException {
        AccountManager.INSTANCE.sendVerificationCode(PHONE, result -> { });
        waitFor("code sent", () -> server.codes.containsKey(PHONE));
        AccountManager.INSTANCE.login(PHONE, server.codes.get(PHONE));
        waitFor("logged in", AccountManager.INSTANCE::isLoggedIn);
        return server.usersByPhone.get(PHONE);
    }

    /**
     * Chapter ids start at BOOK * 1000 + 1 for serial 0, so serial 3 gives 1001 * 1000 + 4 =
     * 1001004.
     */
    static long chapterId(int serial) {
        return BOOK * 1000 + serial + 1;
    }

    @Test
    public void lockedChapterPaysUnlocksWithCoinsAndAutoUnlocksNext() throws Exception {
        ReaderServer.User user = login();
        ReaderActivity a = open(BOOK, chapterId(3)).get();
        PageLoader loader = a.pageLoader;
        assertEquals(3, loader.currentChapterIndex);
        assertEquals(PageStatus.STATUS_LOCKED, loader.status);
        assertEquals(View.VISIBLE, a.unLockView.getVisibility());
        // The error page bitmap is captured asynchronously, so the test polls for it before
        // reading a pixel.
        waitFor("error page captured", () -> a.errorPageBitmap != null);
        assertEquals(Color.WHITE, a.errorPageBitmap.getPixel(0, 0));  // drawn on the white it was given
        View pay = a.findViewById(R.id.payLayout);
        waitFor("pay view (no coins)", () -> pay.getVisibility() == View.VISIBLE);
        // Non-digits are stripped so that only the number is compared, whatever label surrounds
        // it.
        assertEquals("10", ((TextView) pay.findViewById(R.id.curChapterCoin)).getText().toString().replaceAll("\\D", ""));
        assertEquals("0", ((TextView) pay.findViewById(R.id.coinCount)).getText().toString().replaceAll("\\D", ""));
        ViewGroup plans = pay.findViewById(R.id.rechargeLayout);
        // Plan rows get a tag once bound, so a tag on the last index, server.plans.size() - 1,
        // shows every plan was filled in.
        waitFor("plans", () -> plans.getChildAt(0).getTag() != null);
        assertTrue("every plan offered", plans.getChildAt(server.plans.size() - 1).getTag() != null);

        plans.getChildAt(0).performClick();
        pay.findViewById(R.id.payByWx).performClick();
        pay.findViewById(R.id.pay).performClick();
        // Payment stops with the toast saying the WeChat client is missing, but only after the
        // order was placed on the server.
        waitFor("WeChat missing", () -> "您还未安装微信客户端！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.orders.size());
        String orderId = server.orders.keySet().iterator().next();
        assertTrue(!server.orders.get(orderId).getBooleanValue("paid"));
        assertEquals(PageStatus.STATUS_LOCKED, loader.status);
        assertEquals(0, user.credit);

        // After this the server credits the order; the app learns of it only when it asks again.
        server.markPaid(orderId);  // the payment the test stands in for
        a.unLockView.findViewById(R.id.unlock).performClick();
        View confirm = a.findViewById(R.id.unlockLayout);
        waitFor("unlock confirmation", () -> confirm.getVisibility() == View.VISIBLE);
        // The balance is now the paid plan's 600 coins.
        assertEquals("600", ((TextView) confirm.findViewById(R.id.coinCount)).getText().toString().replaceAll("\\D", ""));
        assertTrue(((CheckedTextView) confirm.findViewById(R.id.autoUnlock)).isChecked());
        // Confirming with the box checked leaves auto-unlock on for the next locked chapter.
        confirm.findViewById(R.id.unlock).performClick();  // with the box as shown: auto-unlock stored
        waitFor("chapter text after unlock", () -> loader.status == PageStatus.STATUS_FINISH);
        // 600 - 10 = 590.
        assertEquals(590, user.credit);
        assertTrue(chapterText(server, BOOK, 3).startsWith(pageText(loader)));

        // n is fixed before the loop. From the first page, n - 1 taps reach the last page and the
        // n-th opens chapter 4, which is unlocked without a confirmation.
        for (int i = 0, n = loader.pages.size(); i < n; i++) {
            tap(a, true);  // to the next chapter, locked: unlocked at once with auto-unlock on
        }
        assertEquals(4, loader.currentChapterIndex);
        waitFor("next chapter unlocked", () -> loader.status == PageStatus.STATUS_FINISH);
        // Another 10 coins taken: 590 - 10 = 580.
        assertEquals(580, user.credit);
        assertTrue(chapterText(server, BOOK, 4).startsWith(pageText(loader)));
    }
}
