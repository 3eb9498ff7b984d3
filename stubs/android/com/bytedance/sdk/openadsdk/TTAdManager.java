// Stand-in for the ByteDance (Pangle) ad SDK's TTAdManager (SDK not served).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
