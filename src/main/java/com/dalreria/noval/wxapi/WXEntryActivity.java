/*
 * Places the shared account bridge activity, unchanged, in this wxapi package.
 */
package com.dalreria.noval.wxapi;

import com.dalreria.android.core.account.WXBridgeActivity;

public final class WXEntryActivity extends WXBridgeActivity {
}
