/*
 * Measures each foreground session from activity lifecycle callbacks and reports its length with a
 * page name when the last started activity stops. AppState shares a started-activity count, a
 * background flag and the session start time between the start and stop callbacks. Resumed
 * FragmentActivity instances also schedule a delayed check that calls
 * CipherActionHandler.applyCipherModel.
 */
package app.reader.stats

import android.app.Activity
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.book.BookPrefs
import app.book.CipherActionHandler
import app.core.lifecycle.ActivityLifecycleAdapter
import util.ToastUtils
import app.permission.guide.ReaderUtils
import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.R
import com.dalreria.reader.SplashActivity
import com.dalreria.reader.main.BottomTabView
import com.dalreria.reader.main.MainActivity
import com.dalreria.reader.ui.reader.ReaderActivity
import util.AppUtils

/**
 * 页面使用时长统计
 */

class PageUsageTracker : ActivityLifecycleAdapter() {


    override fun onActivityResumed(activity: Activity) {
        if (activity !is FragmentActivity) {
            return
        }

        // The check runs 200 ms later on ToastUtils.mainHandler, and the activity stays referenced
        // until then.
        ToastUtils.mainHandler.postDelayed(
            ResumeCheckTask(
                activity
            ), 200
        )
    }

    private class ResumeCheckTask(private val activity: Activity) : Runnable {
        override fun run() {

            val resumeActivity = activity as FragmentActivity
            // The check is skipped on splash and reader screens, and until BookPrefs reports the
            // user protocol dialog as shown.
            if (resumeActivity is SplashActivity || resumeActivity is ReaderActivity || !BookPrefs.isUserProtocolDialogShown()) {
                return
            }
            CipherActionHandler.applyCipherModel()
        }
    }

    override fun onActivityStarted(activity: Activity?) {
        AppState.startedCount++
        if (AppState.isBackground) {
            AppState.isBackground = false
            AppState.foregroundStartMillis = System.currentTimeMillis()
        }
    }

    override fun onActivityStopped(activity: Activity?) {
        AppState.startedCount--
        if (AppState.startedCount == 0) {
            activity!!
            AppState.isBackground = true
            //说明是进入后台了
            var pageName: String? = activity.title.toString()
            // The tab text is read from the child of R.id.tabs at currentPage. Any exception is
            // swallowed and leaves the fallback name.
            if (activity is MainActivity) {
                pageName = ""
                try {
                    val layout = activity.findViewById<LinearLayout>(R.id.tabs)
                    val bottomTabView =
                        layout.getChildAt(activity.currentPage) as BottomTabView
                    val textView = bottomTabView.tabText
                    val text = textView.text
                    pageName = text?.toString()
                } catch (e: Exception) {
                }
                if (AppUtils.isEmptyText(pageName)) {
                    pageName = "首页面"
                }
            }
            if (AppUtils.isEmptyText(pageName)) {
                if (AppConfig.isDebug()) {
                    ToastUtils.showToast(activity.toString() + "没有名字，请取一个名字", false)
                }

                pageName = activity.toString()
            }
            // A session started at 10000 and stopped at 70000 reports 60000 ms.
            val timeCost = System.currentTimeMillis() - AppState.foregroundStartMillis
            val singleUsingTime = mapOf(

                kotlin.Pair("pageName", pageName!!),
                kotlin.Pair("duration", timeCost)
            )

            ReaderUtils.reportEventWithParams("启动-单次使用时长", singleUsingTime)
        }
    }


}
