package com.dalreria.android.advert.sdk

import com.dalreria.android.advert.http.AdvertApi
import com.dalreria.android.core.config.AppConfig
import com.dalreria.toutiao.ad.sdk.TTAdManagerHolder

object AdManager {

    private val api: AdvertApi by lazy { AdvertApi() }

    /**
     * 初始化穿山甲广告SDK
     *
     * @param sourceName 广告源名称
     * @param appId 广告源的AppId
     * @return 是否支持该广告源
     */
    private fun initToutiaoSdk(sourceName: String, appId: String): Boolean {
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
}
