/*
 * Shows the purchase and spending records screen: a titled activity whose whole body is a tab host
 * fragment holding one recharge tab and one spending tab.
 */
package com.dalreria.reader.ui.my.recharge.record;

import android.os.Bundle;

import com.dalreria.android.ui.activity.BaseTitleActivity;

public final class RechargeRecordActivity extends BaseTitleActivity {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replaceFragment(new RechargeRecordTabFragment());
    }

    @Override public String getTitleText() {
        return "购买消费记录";
    }
}
