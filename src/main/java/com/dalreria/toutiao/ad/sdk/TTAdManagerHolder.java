/*
 * Guards TTAdSdk setup so it runs once per process.
 */
package com.dalreria.toutiao.ad.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Starts the ByteDance (Pangle) ad SDK once per process; the loaders check initialized first. */
public class TTAdManagerHolder {

    public static volatile boolean initialized;

    /**
     * The call is synchronized and the flag is set after init returns, so later calls do nothing,
     * even with a different appId or debug value.
     */
    public static synchronized void init(Context context, String appId, boolean debug) {
        if (!initialized) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).debug(debug).build());
            initialized = true;
        }
    }
}
