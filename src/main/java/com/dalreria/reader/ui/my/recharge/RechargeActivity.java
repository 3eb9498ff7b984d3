/*
 * Shows the recharge screen by placing a new PayFragment in the base title activity, whose title
 * text is empty.
 */
package com.dalreria.reader.ui.my.recharge;

import android.os.Bundle;

import com.dalreria.android.ui.activity.BaseTitleActivity;

public final class RechargeActivity extends BaseTitleActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        replaceFragment(new PayFragment());
    }

    @Override
    public String getTitleText() {
        return "";
    }
}
