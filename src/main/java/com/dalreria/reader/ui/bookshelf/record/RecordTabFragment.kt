/*
 * Hosts two tabs, reading history and browsing history, each backed by its own fragment class. On
 * view setup it opens the tab named by the "tab" argument. Each tab change stores the position,
 * shows or hides the host activity's right button depending on whether that page's action can run,
 * and reports an analytics event for the chosen tab.
 */
package com.dalreria.reader.ui.bookshelf.record

import android.os.Bundle
import android.view.View
import app.dialog.ActionHandler
import app.permission.guide.ReaderUtils
import com.dalreria.android.ui.fragment.viewpager.tabhost.TabHostFragment
import com.dalreria.android.ui.widget.tab.PagerSlidingTabStrip
import com.dalreria.reader.R
import model.TabFragmentInfo

/**
 *  阅读历史/浏览历史
 * */
class RecordTabFragment : TabHostFragment() {

    override fun initView(view: View, bundle: Bundle?) {
        super.initView(view, bundle)
        // A missing arguments bundle or missing "tab" key both fall back to position 0, the
        // reading history tab.
        updateFragmentArgs(arguments?.getInt("tab", 0) ?: 0, null)
    }

    override fun getLayoutId(): Int = R.layout.f_tab_categroy

    override fun getDelegates(): List<TabFragmentInfo> = listOf(
        TabFragmentInfo(PagerSlidingTabStrip.Tab("阅读历史", "阅读历史"), BookRecordFragment::class.java, null),
        TabFragmentInfo(PagerSlidingTabStrip.Tab("浏览历史", "浏览历史"), BrowserRecordFragment::class.java, null)
    )

    override fun setCurrentPosition(position: Int) {
        currentPosition = position
        val currentFragment = getFragment(position)
        currentFragment?.let {
            // Each tab page must implement ActionHandler and the host must be a
            // BookRecordActivity, or these casts throw. INVISIBLE keeps the button's space in the
            // layout.
            if ((it as ActionHandler).canRun())
                (activity as BookRecordActivity).rightButton.visibility = View.VISIBLE
            else
                (activity as BookRecordActivity).rightButton.visibility = View.INVISIBLE
        }
        // Any position other than 0 is reported as the browsing history tab.
        if (position == 0) {
            ReaderUtils.reportEvent("最近阅读-点击阅读历史")
        } else {
            ReaderUtils.reportEvent("最近阅读-点击浏览历史")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
