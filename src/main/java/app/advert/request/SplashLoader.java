/*
 * Fetches the ad space for config.spaceId and, on ToastUtils.mainHandler, turns its first advert
 * into a TTAdSdk splash request whose view is handed to listener through onSplashLoaded. The fetch
 * runs on the thread calling run(). Handling of the result and of fetch failures is posted to the
 * handler, and later SDK callbacks are forwarded to listener. Failures other than the SDK timeout
 * go to onError, with the SDK's or ApiException's code where one exists and -1 otherwise. A
 * TrackSender reports request start and success, view and click, and OortBridgeUtils logs fetch
 * start, success, failure and skip events.
 */
package app.advert.request;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Point;
import android.view.View;

import app.advert.track.TrackSender;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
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

import util.AppUtils;

import util.ArrayUtils;

import com.dalreria.toutiao.ad.sdk.TTAdManagerHolder;

/**
 * Each run() fetches and loads anew. timeout is kept beside config and listener for the SDK splash
 * request.
 */
public final class SplashLoader implements Runnable {

    public final AdConfig config;
    public final SplashAdListener listener;
    /**
     * Passed unchanged as the third argument of loadSplashAd; the SDK's own onTimeout is forwarded
     * to listener.onTimeout.
     */
    public final int timeout;

    @Override
    public final void run() {
        try {
            // Called directly on the thread running run(). If it throws, the start event below is
            // never logged and the catch posts an onError instead.
            AdvertSpace advertSpace = AdManager.INSTANCE.getApi().getAdvertSpace(
                    config.spaceId,
                    config.params
            );

            OortBridgeUtils.onEvent(
                    "advert", "广告-开始拉取",
                    ArrayUtils.mapOf(new Pair("spaceId", config.spaceId)), 0L
            );

            // All handling of the fetched space runs in this Runnable on the handler, which also
            // starts the SDK load.
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    AdvertSpace space = advertSpace;

                    // A null space and, further on, a null content both give onError(-1, no ad
                    // content).
                    if (space == null) {
                        SplashAdListener listener = SplashLoader.this.listener;
                        if (listener != null) {
                            listener.onError(-1, "未获取到广告内容");
                        }
                    } else {
                        // When isNotEmpty rejects the list, control skips the try and reaches the
                        // onError and warning at the end. Each path inside the try returns.
                        if (AppUtils.isNotEmpty(space.getList())) {
                            try {
                                OortBridgeUtils.onEvent(
                                        "advert", "广告-拉取成功",
                                        ArrayUtils.mapOf(new Pair("spaceId", config.spaceId)), 0L
                                );

                                // The config is logged only after the list passes the emptiness
                                // check, unlike the reward loader, which logs it before posting.
                                LogUtils.info("AdManager", config.toString());

                                List<AdvertSpace.AdvertBean> list = advertSpace.getList();

                                // Only the first advert is used; later entries are ignored.
                                AdvertSpace.AdvertBean advert = list.get(0);

                                // The type string must equal AdType.PROXY_SCREEN's enum name; any
                                // other type gets a warning and then onError(-1).
                                if (Objects.equals(advert.getType(), AdType.PROXY_SCREEN.name())) {
                                    AdvertSpace.AdvertBean.ContentBean content = advert.getContent();
                                    if (content == null) {
                                        SplashAdListener listener = SplashLoader.this.listener;
                                        if (listener != null) {
                                            listener.onError(-1, "未获取到广告内容");
                                        }
                                        return;
                                    }

                                    if (AdManager.INSTANCE.initToutiaoSdk(
                                            content.getKey(),
                                            content.getAppId())) {

                                        TrackSender tracker = new TrackSender(advert.getOutsideStatistics());

                                        // Unlike the reward slot, no user id or orientation is set
                                        // on this builder.
                                        AdSlot.Builder builder = new AdSlot.Builder()
                                                .setCodeId(content.getSlotId())
                                                .setSupportDeepLink(true);

                                        // The requested size defaults to 1080x1920. With
                                        // config.size set to Point(720, 1280), the slot asks for
                                        // 720x1280.
                                        Point size = SplashLoader.this.config.size;
                                        int width = 1080;
                                        int height = 1920;

                                        if (size != null) {
                                            width = size.x;
                                            height = size.y;
                                        }

                                        AdSlot slot = builder
                                                .setImageAcceptedSize(width, height)
                                                .build();

                                        // A RuntimeException here is caught by the catch below and
                                        // reported as onError(-1).
                                        if (!TTAdManagerHolder.initialized) {
                                            throw new RuntimeException("TTAdSdk is not init, please check.");
                                        }

                                        TTAdManager adManager = TTAdSdk.getAdManager();
                                        TTAdNative ttan = adManager.createAdNative(AppConfig.getContext());
                                        // PROXY_REQUEST_START is reported just before the SDK
                                        // request. PROXY_REQUEST_SUCCESS is reported only for a
                                        // non-null splash ad.
                                        tracker.report(AdTrackType.PROXY_REQUEST_START);
                                        ttan.loadSplashAd(slot, new TTAdNative.SplashAdListener() {
                                            @Override
                                            public void onError(int code, String message) {
                                                SplashAdListener listener = SplashLoader.this.listener;
                                                if (listener != null) {
                                                    // The SDK's own code and message reach the listener
                                                    // unchanged, unlike the -1 codes used on the other
                                                    // failure paths.
                                                    listener.onError(code, message);
                                                }
                                            }

                                            @Override
                                            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                                                // A null splash ad becomes onError(-1) with no
                                                // success report.
                                                if (ttSplashAd == null) {
                                                    SplashAdListener listener = SplashLoader.this.listener;
                                                    if (listener != null) {
                                                        listener.onError(-1, "未获取到广告");
                                                    }
                                                    return;
                                                }

                                                SplashAdListener listener = SplashLoader.this.listener;
                                                if (listener != null) {
                                                    // The listener gets the splash view before
                                                    // PROXY_REQUEST_SUCCESS is reported and before the
                                                    // interaction listener is attached.
                                                    listener.onSplashLoaded(ttSplashAd.getSplashView());
                                                }

                                                tracker.report(AdTrackType.PROXY_REQUEST_SUCCESS);

                                                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                                                    @Override
                                                    public void onAdClicked(View view, int type) {
                                                        // A null view ends in an exception from the Kotlin
                                                        // null check, before either the listener or the
                                                        // tracker is reached.
                                                        if (view == null) {
                                                            Intrinsics.checkNotNullParameter(view, "view");
                                                            throw null;
                                                        }

                                                        SplashAdListener listener = SplashLoader.this.listener;
                                                        if (listener != null) {
                                                            listener.onAdClicked(view, type);
                                                        }

                                                        tracker.report(AdTrackType.CLICK);
                                                    }

                                                    @Override
                                                    public void onAdShow(View view, int type) {
                                                        // Not forwarded, because SplashAdListener has no
                                                        // show callback. After the same null check it only
                                                        // reports VIEW.
                                                        if (view == null) {
                                                            Intrinsics.checkNotNullParameter(view, "view");
                                                            throw null;
                                                        }

                                                        tracker.report(AdTrackType.VIEW);
                                                    }

                                                    @Override
                                                    public void onAdSkip() {
                                                        SplashAdListener listener = SplashLoader.this.listener;
                                                        if (listener != null) {
                                                            listener.onAdSkip();
                                                        }

                                                        // The skip event carries the space id and the id of
                                                        // the first advert picked above.
                                                        OortBridgeUtils.onEvent(
                                                                "advert", "广告-跳过",
                                                                ArrayUtils.toMap(new Pair[]{
                                                                        new Pair("spaceId", SplashLoader.this.config.spaceId),
                                                                        new Pair("advertId", advert.getAdvertId())
                                                                }), 0L
                                                        );
                                                    }

                                                    @Override
                                                    public void onAdTimeOver() {
                                                        SplashAdListener listener = SplashLoader.this.listener;
                                                        if (listener != null) {
                                                            listener.onAdTimeOver();
                                                        }
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onTimeout() {
                                                // Forwarded as its own callback rather than as
                                                // onError.
                                                SplashAdListener listener = SplashLoader.this.listener;
                                                if (listener != null) {
                                                    listener.onTimeout();
                                                }
                                            }
                                        }, SplashLoader.this.timeout);

                                    } else {
                                        // A source this app has no SDK for yields no ad.
                                        SplashAdListener listener = SplashLoader.this.listener;
                                        if (listener != null) {
                                            listener.onError(-1, "未获取到广告");
                                        }
                                    }
                                } else {
                                    // The warning is logged before the listener call here, the
                                    // reverse of the no-ad fallback at the end.
                                    LogUtils.warn("AdManager", "This ad is not splash ad.");
                                    SplashAdListener listener = SplashLoader.this.listener;
                                    if (listener != null) {
                                        listener.onError(-1, "未获取到广告");
                                    }
                                }

                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                SplashAdListener listener = SplashLoader.this.listener;
                                if (listener != null) {
                                    listener.onError(-1, "未获取到广告");
                                }
                                return;
                            }
                        }
                        SplashAdListener listener = SplashLoader.this.listener;
                        if (listener != null) {
                            listener.onError(-1, "未获取到广告");
                        }
                        // For spaceId 12 the warning reads "Sorry,the 12 has no ad."
                        LogUtils.warn("AdManager", "Sorry,the " + SplashLoader.this.config.spaceId + " has no ad.");
                    }
                }
            };

            // Only the posting happens on the fetch thread; the listener hears nothing until the
            // handler runs the Runnable.
            ToastUtils.mainHandler.post(runnable);
        } catch (Exception it) {
            // An ApiException passes its own error code and message. Any other exception becomes
            // onError(-1, network error). Either is posted to ToastUtils.mainHandler like the
            // other results.
            ToastUtils.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (it instanceof ApiException) {
                        SplashAdListener listener = SplashLoader.this.listener;
                        if (listener != null) {
                            listener.onError(((ApiException) it).getErrorCode(), it.getMessage());
                        }
                    } else {
                        SplashAdListener listener = SplashLoader.this.listener;
                        if (listener != null) {
                            listener.onError(-1, "网络错误");
                        }
                    }
                }
            });

            // This event is logged at once on the fetch thread, while the onError call waits on
            // the handler, so the event can come before the callback.
            OortBridgeUtils.onEvent(
                    "advert", "广告-拉取失败",
                    ArrayUtils.mapOf(new Pair("spaceId", config.spaceId)), 0L
            );
        }
    }

    /**
     * @param config   广告基本配置
     * @param listener 回调
     * @param timeout  超时
     */
    public SplashLoader(AdConfig config, SplashAdListener listener, int timeout) {
        // Nothing is fetched here; work starts only when run() is called.
        this.config = config;
        this.listener = listener;
        this.timeout = timeout;
    }
}
