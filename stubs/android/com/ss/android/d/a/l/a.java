// Stand-in for the ByteDance ad SDK's download internals (SDK not served; its shipped obfuscated name): the task that posts a download-ad report's parameters.
package com.ss.android.d.a.l;

import java.util.Map;

public class a implements Runnable {
    public final Map<String, Object> params;

    public a(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public void run() {
        // No SDK network component: nothing to post to.
    }
}
