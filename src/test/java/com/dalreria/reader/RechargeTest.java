/*
 * Exercises coins and recharge from the my tab, signing in through LoginTest before each test and
 * logging out after. The first test checks the balance, opens RechargeActivity and its plan rows,
 * and places one WeChat and one Ali order that both stay unpaid. The balance grows only after the
 * server marks one paid and the tab resumes. The second test seeds 56 deals and opens the record
 * screen, finding its two list fragments by walking nested fragment managers. It then checks the
 * first page of 50 recharges, the single spend, one row's money text and the load-more page that
 * brings all 55.
 */
package com.dalreria.reader;

import static com.dalreria.reader.LoginTest.PHONE;
import static com.dalreria.reader.LoginTest.nextStarted;
import static com.dalreria.reader.LoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dalreria.android.core.account.AccountManager;
import com.dalreria.noval.R;
import com.dalreria.reader.main.MainActivity;
import com.dalreria.reader.ui.my.MyFragment;
import com.dalreria.reader.ui.my.recharge.RechargeActivity;
import com.dalreria.reader.ui.my.recharge.record.RechargeRecordActivity;
import com.dalreria.reader.ui.my.recharge.record.RechargeRecordFragment;
import com.dalreria.reader.ui.my.recharge.record.RecordModel;
import com.dalreria.reader.ui.view.RechargeItemView;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.ReaderServer;

/** Coins, recharge orders and the deal records, from the my tab. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends LocalServerTest {
    /**
     * The server's record for the signed-in user, so tests can set and read credit directly.
     */
    private ReaderServer.User user;

    @Before
    public void signIn() throws Exception {
        LoginTest.signIn(server);
        user = server.usersByPhone.get(PHONE);
    }

    @After
    public void signOut() {
        AccountManager.INSTANCE.logout();
    }

    @Test
    public void rechargeOrdersStayUnpaidUntilPaidOnServer() throws Exception {
        // Set before the main screen opens, so the first balance read sees 30.
        user.credit = 30;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MyFragment my = LoginTest.myTab(main.get());
        TextView coins = my.getView().findViewById(R.id.coinInfo);
        waitFor(() -> "书币余额：30".contentEquals(coins.getText()));

        my.getView().findViewById(R.id.recharge).performClick();
        // Pausing here makes the later resume read the balance again.
        main.pause();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, nextStarted(RechargeActivity.class)).setup().get();
        ViewGroup plans = recharge.findViewById(R.id.rechargeLayout);
        // The plans load asynchronously; plan 1's credit text reads as 3000 plus 300 extra, which
        // the orders below carry as 3300.
        waitFor(() -> "3000+300".contentEquals(((RechargeItemView) plans.getChildAt(1)).creditText.getText()));
        assertEquals("6.00", ((RechargeItemView) plans.getChildAt(0)).yuanText.getText().toString());
        waitFor(() -> ((TextView) recharge.findViewById(R.id.userAmount)).getText().toString().contains("30"));

        plans.getChildAt(1).performClick();
        // The WeChat attempt stops at the missing-client toast but still places an order, which is
        // why two orders are expected.
        recharge.findViewById(R.id.btnRecharge).performClick();  // WeChat pay is preselected
        waitFor(() -> "您还未安装微信客户端！".equals(ShadowToast.getTextOfLatestToast()));
        recharge.findViewById(R.id.payByAli).performClick();
        recharge.findViewById(R.id.btnRecharge).performClick();
        waitFor(() -> server.orders.size() == 2);
        List<String> types = new ArrayList<>();
        for (JSONObject order : server.orders.values()) {
            assertFalse(order.getBooleanValue("paid"));
            assertEquals(3300, order.getIntValue("credit"));
            types.add(order.getString("payType"));
        }
        // The payment types are checked in server.orders' iteration order, WeChat then Ali, as the
        // orders were placed.
        assertEquals(List.of("WEIXIN_MOBILE_PAY", "ALI_MOBILE_PAY"), types);
        assertEquals(30, user.credit);

        // Both orders carry 3300 credit, so paying O1 takes the balance from 30 to 3330.
        server.markPaid("O1");
        recharge.finish();
        main.resume();  // back on the my tab: the balance is read again
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The balance is polled because resuming reads it again through a request.
        waitFor(() -> "书币余额：3330".contentEquals(coins.getText()));
    }

    /**
     * Walks every fragment and, recursively, its child fragment manager. It collects record lists
     * at any nesting depth, in depth-first order.
     */
    private static void recordLists(FragmentManager fm, List<RechargeRecordFragment> into) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof RechargeRecordFragment) {
                into.add((RechargeRecordFragment) f);
            }
            recordLists(f.getChildFragmentManager(), into);
        }
    }

    @Test
    public void recordTabsListDealsAndPageByLastOrder() throws Exception {
        // 55 recharges plus one spend; 55 is more than one page of 50, so paging can be checked.
        for (int i = 1; i <= 55; i++) {
            server.deal(user, "RECHARGE", 600, 600, "充值" + i);
        }
        server.deal(user, "SPEND", 12, 0, "解锁章节");
        MyFragment my = LoginTest.openMyTab();
        my.getView().findViewById(R.id.payHistory).performClick();
        RechargeRecordActivity records = Robolectric.buildActivity(RechargeRecordActivity.class,
                nextStarted(RechargeRecordActivity.class)).setup().get();
        assertTrue(AppStartTest.shows(records.getWindow().getDecorView(), "充值记录"));
        assertTrue(AppStartTest.shows(records.getWindow().getDecorView(), "消费记录"));

        List<RechargeRecordFragment> lists = new ArrayList<>();
        recordLists(records.getSupportFragmentManager(), lists);
        // The two lists may come back in either order, so they are told apart by deal type.
        RechargeRecordFragment recharge = lists.get(0).getDealType().equals("RECHARGE") ? lists.get(0) : lists.get(1);
        RechargeRecordFragment spend = lists.get(0) == recharge ? lists.get(1) : lists.get(0);
        // The first page holds 50 of the 55 recharges, and the spend list its single deal.
        waitFor(() -> recharge.adapter.getItemCount() == 50 && spend.adapter.getItemCount() == 1);
        RecordModel cost = (RecordModel) spend.adapter.getItem(0);
        assertTrue(cost.isCost());
        assertEquals("解锁章节", cost.getDescription());
        // Newest first: the last deal seeded, 55, heads the list.
        assertEquals("充值55", ((RecordModel) recharge.adapter.getItem(0)).getDescription());
        // A row is created and bound by hand to read its text without laying out the list; a 600
        // deal shows as 6.00 yuan.
        RecyclerView.ViewHolder row = recharge.adapter.createViewHolder(recharge.recyclerView, 0);
        recharge.adapter.bindViewHolder(row, 0);
        assertEquals("6.00元", ((TextView) row.itemView.findViewById(R.id.coinCount)).getText().toString());

        // the user pulls up at the list's end
        ReflectionHelpers.<OnLoadMoreListener>getField(recharge.refreshLayout, "mLoadMoreListener").onLoadMore(recharge.refreshLayout);
        // The second page appends the remaining 5, and the list keeps newest-first order
        // throughout, from 55 down to 1.
        waitFor(() -> recharge.adapter.getItemCount() == 55);
        for (int i = 0; i < 55; i++) {
            assertEquals("充值" + (55 - i), ((RecordModel) recharge.adapter.getItem(i)).getDescription());
        }
    }
}
