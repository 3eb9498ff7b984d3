/*
 * Hosts two tabs that both show RechargeRecordFragment, one for recharge records and one for
 * spending records. The layout comes from getLayoutId, and the tab list from getDelegates. The two
 * pages differ only in the deal type string put in their arguments.
 */
package com.dalreria.reader.ui.my.recharge.record;

import kotlin.collections.CollectionsKt;

import android.os.Bundle;

import com.dalreria.android.ui.fragment.viewpager.tabhost.TabHostFragment;
import com.dalreria.android.ui.widget.tab.PagerSlidingTabStrip;
import com.dalreria.reader.R;

import java.util.List;

import model.TabFragmentInfo;

public final class RechargeRecordTabFragment extends TabHostFragment {

    @Override public int getLayoutId() {
        return R.layout.f_tab_categroy;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Each tab gets its own Bundle so that the two fragment instances never share one arguments
     * object; the list order sets the tab order, recharge first and spend second.
     */
    @Override public List<TabFragmentInfo> getDelegates() {
        Bundle rechargeArguments = new Bundle();
        // The same page class reads this key to choose which records to show, so "RECHARGE" and
        // "SPEND" here are the only thing that tells the two tabs apart.
        rechargeArguments.putString("extra|deal_type", "RECHARGE");
        Bundle spendArguments = new Bundle();
        spendArguments.putString("extra|deal_type", "SPEND");
        return CollectionsKt.listOf(new TabFragmentInfo[] {
            new TabFragmentInfo(
                new PagerSlidingTabStrip.Tab("充值记录", "充值记录"),
                RechargeRecordFragment.class,
                rechargeArguments
            ),

            new TabFragmentInfo(
                new PagerSlidingTabStrip.Tab("消费记录", "消费记录"),
                RechargeRecordFragment.class,
                spendArguments
            )
        });
    }

}
