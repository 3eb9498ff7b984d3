/*
 * Gives every RewardAdListener callback an empty body, so a subclass overrides only the events it
 * needs, such as onRewardVerify or onNoAd. Any callback it leaves alone is ignored when
 * RewardVideoLoader calls it.
 */
package app.advert.request;

/**
 * 用于激励广告的适配器
 * 可由开发者按需重写
 *
 */
public class RewardAdAdapter implements RewardAdListener {
    @Override
    public void onRewardVideoCached() {

    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdVideoBarClick() {

    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardType) {

    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onNoAd() {

    }
}
