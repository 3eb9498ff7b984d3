package com.dalreria.android.advert.sdk

import app.advert.request.AdConfig
import app.advert.request.SplashAdListener
import app.advert.request.SplashLoader
import com.dalreria.android.advert.http.AdvertApi
import com.dalreria.android.core.config.AppConfig
import com.dalreria.toutiao.ad.sdk.TTAdManagerHolder

object AdManager {

    val api: AdvertApi by lazy { AdvertApi() }

    /**
     * 初始化穿山甲广告SDK
     *
     * @param sourceName 广告源名称
     * @param appId 广告源的AppId
     * @return 是否支持该广告源
     */
    fun initToutiaoSdk(sourceName: String, appId: String): Boolean {
        // Only the TOUTIAO source is initialised here. Any other source name returns false and
        // leaves the SDK untouched.
        val isAdSDK =
            ThirdPartyAdSource.fromSourceName(sourceName) == ThirdPartyAdSource.TOUTIAO
        if (isAdSDK) {
            val context = AppConfig.getContext()
            val debug = AppConfig.debugMode
            TTAdManagerHolder.init(context, appId, debug)
        }
        return isAdSDK
    }

    /**
     * 请求开屏广告: SplashLoader runs on the task executor; the SDK load times out after 3000 ms.
     */
    fun loadSplashAd(config: AdConfig, listener: SplashAdListener) {
        AppConfig.postTask(SplashLoader(config, listener, 3000))
    }
}
