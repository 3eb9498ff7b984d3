// Stand-in for the ByteDance (Pangle) ad SDK's entry TTAdSdk (SDK not served): every load reports "no ad", unless a test sets a reward video fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    /** The SDK's code for a request that got no ad. */
    private static final int NO_AD = 20001;
    private static final String NO_AD_MESSAGE = "no ad: the ad SDK is not available";

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative() {
                @Override
                public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
                    // The timeout is ignored: onTimeout never comes, unlike the SDK when loading
                    // overruns it.
                    listener.onError(NO_AD, NO_AD_MESSAGE);
                }

                @Override
                public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                    if (rewardVideoFill != null) {
                        // onRewardVideoCached never follows, unlike the SDK once the video is
                        // cached.
                        listener.onRewardVideoAdLoad(rewardVideoFill);
                    } else {
                        listener.onError(NO_AD, NO_AD_MESSAGE);
                    }
                }
            };
        }
    };

    /** A reward video that only a test's own call sets; without it every load is "no ad". */
    public static TTRewardVideoAd rewardVideoFill;

    private TTAdSdk() {
    }

    /** Nothing to start without the SDK: the manager it hands out answers "no ad". */
    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
