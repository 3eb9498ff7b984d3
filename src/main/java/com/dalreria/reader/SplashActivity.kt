/*
 * Shows the launch screen while requesting a splash ad, then hands over to MainActivity. A delayed
 * message 1 acts as a 3000 ms fallback. Each ad callback, and a resume after the activity was
 * stopped, removes pending messages before opening the main screen, so the main screen is not
 * started twice. A loaded ad view is placed over the window and stops the timer. onCreate also
 * runs the database upgrade check, reloads remote config and reports a start event.
 */
package com.dalreria.reader

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import app.advert.request.AdConfig
import app.advert.request.SplashAdAdapter
import app.reader.stats.WeakHandler
import com.dalreria.android.core.config.RemoteConfig
import app.permission.guide.ReaderUtils
import com.dalreria.android.advert.sdk.AdManager
import com.dalreria.android.core.config.AppConfig
import com.dalreria.android.core.config.ShiwenActivity
import util.AppUtils
import com.dalreria.reader.main.MainActivity

class SplashActivity : ShiwenActivity(), WeakHandler.Callback {

    /**
     * Runs at construction, before the handler field below is set and before onCreate.
     */
    init {
        AppUtils.ensureInit()
    }

    private val handler = WeakHandler(this)
    private var stopped = false

    /**
     * Only what 1, the fallback timer, is handled; other messages are ignored.
     */
    override fun handleMessage(message: Message) {
        when (message.what) {
            1 -> {
                openMainActivity()
            }
        }
    }

    override fun getPageName(): String? {
        return "启屏页"
    }

    private fun openMainActivity() {
        MainActivity.start(this)
        finish()
    }

    /**
     * The empty body keeps the back key from closing the splash screen.
     */
    override fun onBackPressed() {
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //更换数据库
        BookRecordSyncManager.upgradeDatabase()

        // If no ad callback arrives within 3000 ms, handleMessage opens the main screen.
        handler.sendEmptyMessageDelayed(1, 3000)

        //请求开屏广告
        AdManager.loadSplashAd(AdConfig().apply { spaceId = 1 },
            object : SplashAdAdapter() {
                override fun onAdTimeOver() {
                    handler.removeCallbacksAndMessages(null)
                    openMainActivity()
                }

                override fun onAdSkip() {
                    handler.removeCallbacksAndMessages(null)
                    openMainActivity()
                }

                override fun onError(code: Int, message: String?) {
                    handler.removeCallbacksAndMessages(null)
                    openMainActivity()
                }

                override fun onTimeout() {
                    handler.removeCallbacksAndMessages(null)
                    openMainActivity()

                }

                // Once the timer is removed, leaving this screen depends on the ad's later
                // callbacks or on onResume after a stop.
                override fun onSplashLoaded(view: View) {
                    handler.removeCallbacksAndMessages(null)
                    window.decorView.apply {
                        (this as FrameLayout).addView(
                            view, FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                            )
                        )
                    }
                }
            })

        RemoteConfig.getInstance().reload()
        ReaderUtils.reportEvent("启动")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        AppConfig.recordPauseTime()
    }

    override fun onResume() {
        AppConfig.recordPauseTime()
        AppConfig.recordActiveTime()
        // stopped is set in onStop, so coming back to this screen from another one goes straight
        // to the main screen.
        if (stopped) {
            handler.removeCallbacksAndMessages(null)
            openMainActivity()
        }
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }
}
