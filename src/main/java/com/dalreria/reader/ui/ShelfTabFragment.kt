/*
 * Hosts two shelf tabs, each built from a TabFragmentInfo: BookShelfFragment and
 * BrowserRecordFragment. initView pads the content below the status bar and wires the search,
 * history and setting buttons. setCurrentPosition reports an event each time a tab is chosen.
 */
package com.dalreria.reader.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import util.DeviceInfo
import model.TabFragmentInfo
import app.permission.guide.ReaderUtils
import app.ui.shelf.ShelfClearable
import com.dalreria.android.ui.fragment.viewpager.tabhost.TabHostFragment
import com.dalreria.android.ui.widget.tab.PagerSlidingTabStrip
import com.dalreria.reader.R
import com.dalreria.reader.ui.bookshelf.BookShelfFragment
import com.dalreria.reader.ui.bookshelf.record.BookRecordActivity
import com.dalreria.reader.ui.bookshelf.record.BrowserRecordFragment
import com.dalreria.reader.ui.bookstore.search.SearchBookActivity

/**
 * 书籍收藏
 */
class ShelfTabFragment : TabHostFragment() {

    override fun getDelegates(): List<TabFragmentInfo> {
        return listOf(
            TabFragmentInfo(
                PagerSlidingTabStrip.Tab("阅读书籍", "阅读书籍"),
                BookShelfFragment::class.java, null
            ),
            TabFragmentInfo(
                PagerSlidingTabStrip.Tab("收藏链接", "收藏链接"),
                BrowserRecordFragment::class.java, Bundle().apply {
                    // Only the second tab gets arguments, and the value 1 is stored under the key
                    // "type". The first tab passes null.
                    putInt("type", 1)
                }
            )
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.f_tab_shelf
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(contentView: View, bundle: Bundle?) {
        super.initView(contentView, bundle)
        contentView.setPadding(0, DeviceInfo.getStatusBarHeight(), 0, 0)
        requireView().findViewById<ImageView>(R.id.search).setOnClickListener {
            SearchBookActivity.start(context)
            ReaderUtils.reportEvent("书架-点击搜索")
        }
        requireView().findViewById<ImageView>(R.id.history).setOnClickListener {
            BookRecordActivity.Companion.start(BookRecordActivity.companion, context, 0, 2)
        }
        requireView().findViewById<ImageView>(R.id.setting).setOnClickListener {
            // The setting button acts only when the current tab's fragment implements
            // ShelfClearable. For any other fragment, only the event is reported.
            if (getFragment(currentItem) is ShelfClearable) {
                (getFragment(currentItem) as ShelfClearable).clear()
            }
            ReaderUtils.reportEvent("书架-点击编辑按钮")
        }
    }

    /**
     * Stores the position, then maps index 0 to one event name and every other index to the other.
     * A third tab would therefore be reported under the second tab's name.
     */
    override fun setCurrentPosition(position: Int) {
        currentPosition = position
        if (position == 0) {
            ReaderUtils.reportEvent("书架-点击阅读书籍")
        } else {
            ReaderUtils.reportEvent("书架-点击收藏链接")
        }
    }
}
