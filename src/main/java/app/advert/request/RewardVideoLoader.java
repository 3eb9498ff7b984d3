/*
 * Fetches the ad space for config.spaceId, then picks its first advert on ToastUtils.mainHandler,
 * builds a TTAdSdk reward video slot, loads it and shows it in the current activity as soon as it
 * loads. run() makes the fetch on whatever thread calls it. Handling of a fetched result is a
 * Runnable posted to the handler, and the SDK callbacks that follow are forwarded to listener. A
 * TrackSender built from the advert's outside statistics reports request start, request success,
 * view and click, while OortBridgeUtils logs fetch start, success and failure events. Each
 * listener call is skipped when listener is null.
 */
package app.advert.request;


import android.graphics.Point;

import app.advert.track.TrackSender;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalreria.android.advert.bean.AdvertSpace;
import com.dalreria.android.advert.sdk.AdManager;
import com.dalreria.android.advert.sdk.AdType;
import com.dalreria.android.advert.sdk.track.AdTrackType;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.stat.oort.bridge.OortBridgeUtils;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import util.LogUtils;
import util.ToastUtils;

import app.device.id.DeviceIdStore;

import util.AppUtils;

import util.ArrayUtils;

import com.dalreria.toutiao.ad.sdk.TTAdManagerHolder;

/**
 * Each run() makes a new fetch and load; config and listener are final and shared by the posted
 * Runnable and every SDK callback below.
 */
public final class RewardVideoLoader implements Runnable {
    public final AdConfig config;
    /**
     * May be null; each callback site reads it, checks it, and drops the event when it is null.
     */
    public final RewardAdListener listener;

    @Override
    public final void run() {
        // This try covers only the fetch, the event logging and the posting; exceptions thrown
        // later inside the posted Runnable or SDK callbacks are not caught here.
        try {
            // Called directly on the thread running run(). If it throws, the start event below is
            // never logged and only the failure event in the catch is recorded.
            AdvertSpace advertSpace = AdManager.INSTANCE.getApi().getAdvertSpace(
                    config.spaceId,
                    config.params
            );

            OortBridgeUtils.onEvent(
                    "advert", "广告-开始拉取",
                    ArrayUtils.mapOf(new Pair("spaceId", config.spaceId)), 0L
            );

            LogUtils.info("AdManager", config.toString());

            // All handling of the fetched space happens in this Runnable, so the SDK load and the
            // first listener calls start from the handler's thread.
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    AdvertSpace space = advertSpace;
                    // A null space is reported with onError(-1, no ad content) rather than onNoAd;
                    // it is the only onError inside the posted Runnable.
                    if (space == null) {
                        RewardAdListener listener = RewardVideoLoader.this.listener;
                        if (listener != null) {
                            listener.onError(-1, "未获取到广告内容");
                        }
                    } else {
                        // When isNotEmpty rejects the list, control skips the try and reaches the
                        // onNoAd and warning at the end. Each path inside the try returns, so that
                        // fallback runs only in this case.
                        if (AppUtils.isNotEmpty(space.getList())) {
                            try {
                                OortBridgeUtils.onEvent(
                                        "advert", "广告-拉取成功",
                                        ArrayUtils.mapOf(new Pair("spaceId", config.spaceId)), 0L
                                );

                                List<AdvertSpace.AdvertBean> list = advertSpace.getList();

                                // Only the first advert is used; later entries are ignored even
                                // when the first one has the wrong type or no content.
                                AdvertSpace.AdvertBean advert = list.get(0);

                                // The advert's type string must equal the enum name of
                                // AdType.PROXY_ENCOURAGE_VIDEO; any other type gets onNoAd and a
                                // warning.
                                if (Objects.equals(advert.getType(), AdType.PROXY_ENCOURAGE_VIDEO.name())) {

                                    AdvertSpace.AdvertBean.ContentBean content = advert.getContent();
                                    if (content == null) {
                                        RewardAdListener listener = RewardVideoLoader.this.listener;
                                        if (listener != null) {
                                            listener.onNoAd();
                                        }
                                        return;
                                    }

                                    // The SDK is set up with the key and app id from the advert
                                    // content. A false result means no load is tried and the
                                    // listener gets onNoAd.
                                    if (AdManager.INSTANCE.initToutiaoSdk(
                                            content.getKey(),
                                            content.getAppId())) {

                                        // One tracker per request, captured by the SDK callbacks
                                        // below, so request, view and click reports go to this
                                        // advert's outside statistics.
                                        TrackSender tracker = new TrackSender(advert.getOutsideStatistics());

                                        AdSlot.Builder builder = new AdSlot.Builder()
                                                .setCodeId(content.getSlotId())
                                                .setSupportDeepLink(true)
                                                .setUserID(DeviceIdStore.getDeviceId())
                                                .setOrientation(1);

                                        // The requested image size defaults to 1080x1920. With
                                        // config.size set to Point(720, 1280), the slot asks for
                                        // 720x1280.
                                        Point size = RewardVideoLoader.this.config.size;
                                        int width = 1080;
                                        int height = 1920;
                                        if (size != null) {
                                            width = size.x;
                                            height = size.y;
                                        }

                                        AdSlot slot = builder
                                                .setImageAcceptedSize(width, height)
                                                .build();

                                        // Checked only after initToutiaoSdk returned true. The
                                        // RuntimeException is caught by the catch below and
                                        // becomes onNoAd.
                                        if (!TTAdManagerHolder.initialized) {
                                            throw new RuntimeException("TTAdSdk is not init, please check.");
                                        }

                                        TTAdManager adManager = TTAdSdk.getAdManager();
                                        TTAdNative ttan = adManager.createAdNative(AppConfig.getContext());
                                        // PROXY_REQUEST_START is reported just before the SDK
                                        // request. PROXY_REQUEST_SUCCESS follows only when a
                                        // non-null ad arrives.
                                        tracker.report(AdTrackType.PROXY_REQUEST_START);
                                        ttan.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
                                            @Override
                                            public void onError(int code, String message) {
                                                RewardAdListener listener = RewardVideoLoader.this.listener;
                                                if (listener != null) {
                                                    listener.onNoAd();
                                                }
                                            }

                                            @Override
                                            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                                                // A null ad is treated like no fill: onNoAd is
                                                // called and no success is reported.
                                                if (ad == null) {
                                                    RewardAdListener listener = RewardVideoLoader.this.listener;
                                                    if (listener != null) {
                                                        listener.onNoAd();
                                                        return;
                                                    }
                                                    return;
                                                }

                                                tracker.report(AdTrackType.PROXY_REQUEST_SUCCESS);

                                                RewardAdListener listener = RewardVideoLoader.this.listener;
                                                if (listener != null) {
                                                    // onAdLoaded fires before the interaction listener
                                                    // is attached and before the ad is shown.
                                                    listener.onAdLoaded();
                                                }

                                                // Each SDK interaction is forwarded to the listener
                                                // method of the same name. onAdShow then also
                                                // reports VIEW, and onAdVideoBarClick reports CLICK,
                                                // after the listener call.
                                                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                                                    @Override
                                                    public void onAdClose() {
                                                        RewardAdListener listener = RewardVideoLoader.this.listener;
                                                        if (listener != null) {
                                                            listener.onAdClose();
                                                        }
                                                    }

                                                    @Override
                                                    public void onAdShow() {
                                                        RewardAdListener listener = RewardVideoLoader.this.listener;
                                                        if (listener != null) {
                                                            listener.onAdShow();
                                                        }
                                                        tracker.report(AdTrackType.VIEW);
                                                    }

                                                    @Override
                                                    public void onAdVideoBarClick() {
                                                        RewardAdListener listener = RewardVideoLoader.this.listener;
                                                        if (listener != null) {
                                                            listener.onAdVideoBarClick();
                                                        }
                                                        tracker.report(AdTrackType.CLICK);
                                                    }

                                                    @Override
                                                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardType) {
                                                        RewardAdListener listener = RewardVideoLoader.this.listener;
                                                        if (listener != null) {
                                                            listener.onRewardVerify(rewardVerify, rewardAmount, rewardType);
                                                        }
                                                    }

                                                    @Override
                                                    public void onSkippedVideo() {
                                                        RewardAdListener listener = RewardVideoLoader.this.listener;
                                                        if (listener != null) {
                                                            listener.onSkippedVideo();
                                                        }
                                                    }

                                                    @Override
                                                    public void onVideoComplete() {
                                                        RewardAdListener listener = RewardVideoLoader.this.listener;
                                                        if (listener != null) {
                                                            listener.onVideoComplete();
                                                        }
                                                    }

                                                    @Override
                                                    public void onVideoError() {
                                                        RewardAdListener listener = RewardVideoLoader.this.listener;
                                                        if (listener != null) {
                                                            listener.onVideoError();
                                                        }
                                                    }
                                                });

                                                // Shown at once in AppConfig.getCurrentActivity(),
                                                // so the caller gets no step between load and show.
                                                ad.showRewardVideoAd(AppConfig.getCurrentActivity());
                                            }

                                            @Override
                                            public void onRewardVideoCached() {
                                                RewardAdListener listener = RewardVideoLoader.this.listener;
                                                if (listener != null) {
                                                    listener.onRewardVideoCached();
                                                }
                                            }
                                        });
                                    } else {
                                        RewardAdListener listener = RewardVideoLoader.this.listener;
                                        if (listener != null) {
                                            listener.onNoAd();
                                        }
                                    }
                                } else {
                                    RewardAdListener listener = RewardVideoLoader.this.listener;
                                    if (listener != null) {
                                        listener.onNoAd();
                                    }
                                    LogUtils.warn("AdManager", "This ad is not splash ad.");
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                RewardAdListener listener = RewardVideoLoader.this.listener;
                                if (listener != null) {
                                    listener.onNoAd();
                                }
                                return;
                            }
                        }
                        RewardAdListener listener = RewardVideoLoader.this.listener;
                        if (listener != null) {
                            listener.onNoAd();
                        }
                        // For spaceId 12 the warning reads "Sorry,the 12 has no ad."
                        LogUtils.warn("AdManager", "Sorry,the " + RewardVideoLoader.this.config.spaceId + " has no ad.");
                    }
                }
            };

            // Only the posting happens on the fetch thread; handling of the result waits until the
            // handler runs the Runnable.
            ToastUtils.mainHandler.post(runnable);
        } catch (Exception it) {
            // An ApiException from the fetch or event logging gives onNoAd, and any other
            // exception gives onError(-1, network error). These calls are made directly on the
            // thread running run(), not posted to the handler.
            if (it instanceof ApiException) {
                RewardAdListener listener = RewardVideoLoader.this.listener;
                if (listener != null) {
                    listener.onNoAd();
                }
            } else {
                RewardAdListener listener = RewardVideoLoader.this.listener;
                if (listener != null) {
                    listener.onError(-1, "网络错误");
                }
            }

            // The failure event is logged after the listener call, for both kinds of exception.
            OortBridgeUtils.onEvent(
                    "advert", "广告-拉取失败",
                    ArrayUtils.mapOf(new Pair("spaceId", config.spaceId)), 0L
            );
        }
    }

    /**
     * @param config   广告基本配置
     * @param listener 回调
     */
    public RewardVideoLoader(AdConfig config, RewardAdListener listener) {
        // Nothing is fetched here; work starts only when run() is called.
        this.config = config;
        this.listener = listener;
    }
}
