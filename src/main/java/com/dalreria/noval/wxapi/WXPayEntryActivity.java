/*
 * Places the shared WeChat pay bridge activity, unchanged, in this wxapi package.
 */
package com.dalreria.noval.wxapi;

import com.dalreria.pay.wexin.WXPayBridgeActivity;

public class WXPayEntryActivity extends WXPayBridgeActivity {
}
