package app.advert.request;

import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

/**
 * 用于开屏广告的回调
 *
 */
public interface SplashAdListener {
    /**
     * 开屏广告加载完成，传入广告视图
     */
    void onSplashLoaded(View ad);
    /**
     * 广告被点击
     */
    void onAdClicked(View view, int type);

    /**
     * 用户跳过广告
     */
    void onAdSkip();

    /**
     * 广告展示时间到
     */
    void onAdTimeOver();

    /**
     * 错误回调
     */
    @MainThread
    void onError(int code, @Nullable String message);

    /**
     * 开屏广告加载超时回调
     */
    void onTimeout();
}
