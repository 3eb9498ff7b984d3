/*
 * Receives a reward video's lifecycle from RewardVideoLoader: load or failure, then show, bar
 * click, reward check, skip, completion and close. onNoAd is the loader's usual failure report;
 * onError comes only when no space is returned or the fetch throws a non-API exception.
 */
package app.advert.request;

import androidx.annotation.MainThread;

/**
 * 用于激励广告的回调
 */
public interface RewardAdListener {


    /**
     * 广告成功加载成功(已有视频缓存成功）
     */
    void onRewardVideoCached();

    void onAdClose();

    void onAdShow();

    void onAdVideoBarClick();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardType);

    void onSkippedVideo();

    void onVideoComplete();

    void onVideoError();

    /**
     * 激励视频广告已加载，即将展示
     */
    void onAdLoaded();

    @MainThread
    void onError(int code, String message);

    /**
     * 没有可展示的广告
     */
    void onNoAd();
}
