/*
 * Same as ShiwenActivity, except that its page helper is a MainPageHelper.
 */
package com.dalreria.android.core.config;

import app.core.base.framework.page.MainPageHelper;

public abstract class ShiwenMainActivity extends ShiwenActivity {

    public ShiwenMainActivity() {
        this.pageHelper = new MainPageHelper(this, this);
    }
}
