/*
 * Hosts the main screen: four fragments in a pager under a row of bottom tabs, whose selected
 * state follows the current page. onCreate sets up the status bar, pager and tabs, and shows a
 * user-protocol dialog while it has not yet been shown. It also requests runtime permissions and
 * registers an account listener that forwards login events to the fragment at index 3 and starts
 * record syncing. onNewIntent switches to a requested page and scrolls it to the top, and the
 * first onResume may post a task after leaving the reader.
 */
package com.dalreria.reader.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.dalreria.android.core.account.AccountManager
import com.dalreria.android.core.account.User
import app.core.account.listener.AccountListener
import com.dalreria.android.core.config.AppConfig
import com.dalreria.android.core.config.ShiwenActivity
import com.dalreria.android.ui.widget.CommonViewPager
import com.dalreria.reader.BookRecordSyncManager
import com.dalreria.reader.R
import com.dalreria.reader.common.ui.dialog.CommAlertDialog
import com.dalreria.reader.ui.ShelfTabFragment
import com.dalreria.reader.ui.bookcategory.CategoryFragment
import com.dalreria.reader.ui.bookshelf.BookShelfFragment
import com.dalreria.reader.ui.bookstore.BookStoreFragment
import com.dalreria.reader.ui.my.MyFragment

import app.core.base.framework.page.MainPageHelper
import app.book.BookPrefs
import app.clipboard.ClipboardCipherReader
import app.permission.guide.PermissionGuideHelper
import app.permission.guide.ReaderUtils
import com.dalreria.android.core.util.StatusBarHelper
import util.ToastUtils

import util.AppUtils

class MainActivity : ShiwenActivity() {

    companion object {

        /**
         * The page index and favorite flag travel as extras that onNewIntent reads back. A
         * non-Activity context gets FLAG_ACTIVITY_NEW_TASK because it has no task to launch into,
         * and a null context starts nothing.
         */
        fun start(context: Context?, index: Int = 0, selectFavorite: Boolean = false) {
            val intent = Intent(context, MainActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("ex|select_favorite", selectFavorite)
            intent.putExtra("ex|main_index", index)
            context?.startActivity(intent)
        }

        private fun getAccountAction(activity: MainActivity, index: Int): AccountAction {
            // Casts whatever fragment is stored at index; a missing entry, or one that does not
            // implement AccountAction, throws. Callers rely on onCreate having filled index 3
            // before the listener is registered.
            return activity.fragments[index] as AccountAction
        }

    }

    private val adapter: MainPagerAdapter by lazy { MainPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) }
    /**
     * Filled in onCreate with keys 0–3, which match the pager positions.
     */
    private val fragments = SparseArray<Fragment>(4)

    private var lastBackPressTime: Long = 0
    var currentPage: Int = 0

    /**
     * Registered in onCreate and removed in onDestroy, and every callback targets the fragment at
     * index 3. onFailure, onUserUpdated and onReset call onFinish first, so the loading indicator
     * is hidden before the result is forwarded.
     */
    private val accountListener = object : AccountListener {
        override fun onFailure(msg: String) {
            onFinish()
            getAccountAction(this@MainActivity, 3).onLoginError(msg)
        }

        override fun onFinish() {
            getAccountAction(this@MainActivity, 3).hideLoading()
        }

        override fun onUserUpdated(user: User) {
            onFinish()
            getAccountAction(this@MainActivity, 3).onUserUpdated(user)
            //云端同步
            BookRecordSyncManager.syncWithProgress(LoginSyncTask())
        }

        override fun onLogout() {
            getAccountAction(this@MainActivity, 3).onLogout()
            BookRecordSyncManager.syncWithProgress(LogoutSyncTask())
        }

        override fun onReset() {
            onFinish()
        }

        override fun onSuccess(user: User) {
            getAccountAction(this@MainActivity, 3).onCachedUser(user)
        }

        override fun onStart() {
            getAccountAction(this@MainActivity, 3).showLoading()
        }
    }


    override fun getPageName(): String {
        return ""
    }

    override fun onBackPressed() {
        // A press more than 2000 ms after the last one only shows the press-again toast and
        // restarts the window. For example, presses at t=10000 and t=11500 exit, while presses at
        // t=10000 and t=12500 toast twice. Because the field starts at 0, the first press always
        // toasts.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showToast("再按一次退出程序", false)
            lastBackPressTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Limits the exit-from-reader check in onResume to the first resume of this instance.
     */
    private var firstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainPageHelper(this, this).init(savedInstanceState)

        setContentView(R.layout.f_main)

        var systemUiVisibility = window.decorView.systemUiVisibility
        // OR keeps the existing system UI flags while adding LAYOUT_STABLE.
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.decorView.systemUiVisibility = systemUiVisibility
        applyStatusBarColor(Color.TRANSPARENT)

        val statusBarMode = resources.getInteger(R.integer.core__status_bar_mode)
        // A resource value of 1 selects a light status bar; any other value passes false.
        val light = statusBarMode == 1
        StatusBarHelper.instance.setStatusBarLightMode(light, this)

        fragments.put(0, BookStoreFragment())
        fragments.put(1, CategoryFragment())
        fragments.put(2, ShelfTabFragment())
        fragments.put(3, MyFragment())
        adapter.fragments = fragments

        val viewPager = findViewById<CommonViewPager>(R.id.viewPager)
        // A limit of 4 with four pages keeps every page alive, while
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT leaves only the visible one resumed.
        viewPager.offscreenPageLimit = 4
        viewPager.adapter = adapter

        // Width 0 with weight 1 makes the four tab views split the row equally, each with 5 dp top
        // and bottom margins.
        val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.weight = 1f

        val verticalMargin = AppUtils.dpToPx(5f)
        layoutParams.topMargin = verticalMargin
        layoutParams.bottomMargin = verticalMargin

        val tabs = findViewById<LinearLayout>(R.id.tabs)
        // Views are added as STORE, RANK, SHELF, MY, so child index i pairs with pager position i:
        // the RANK view sits over CategoryFragment and the SHELF view over ShelfTabFragment.
        tabs.addView(BottomTabView.create(this, BottomTabView.Tab.STORE), layoutParams)
        tabs.addView(BottomTabView.create(this, BottomTabView.Tab.RANK), layoutParams)
        tabs.addView(BottomTabView.create(this, BottomTabView.Tab.SHELF), layoutParams)
        tabs.addView(BottomTabView.create(this, BottomTabView.Tab.MY), layoutParams)

        // Matches the pager's starting page 0, so the first selector shows its selected image.
        tabs.getChildAt(0).isSelected = true

        var i = 0
        while (i < tabs.childCount) {
            tabs.getChildAt(i).setOnClickListener(TabClickListener(i, this))
            i++
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // While scrolling, position is the leftmost visible page, so mid-swipe currentPage
                // can differ from the page finally selected.
                currentPage = position
            }

            override fun onPageSelected(position: Int) {
                var i = 0
                while (i < tabs.childCount) {
                    val view = tabs.getChildAt(i)
                    // Exactly one tab stays selected after each page change.
                    view.isSelected = i == position
                    i++
                }

                when (position) {
                    0 -> ReaderUtils.reportEvent("")
                    1 -> ReaderUtils.reportEvent("")
                    2 -> ReaderUtils.reportEvent("")
                    3 -> ReaderUtils.reportEvent("导航-点击我的")
                }

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // The dialog is configured as not cancelable. Dismissal goes to DismissListener and
        // agreement to ProtocolAgreeListener.
        if (!BookPrefs.isUserProtocolDialogShown()) {
            val title = getString(R.string.text_first_in_protocol_dialog_title)

            val messageText = getString(R.string.text_first_in_protocol_dialog_content)
            val message = ReaderUtils.highlightTexts(messageText, arrayOf(), "",
                    16, arrayOf())

            val config = CommAlertDialog.DialogConfig()
            config.buttonMode = CommAlertDialog.ButtonMode.DOUBLE_BUTTONS
            config.title = title
            config.content = message
            config.negativeText = getString(R.string.text_first_in_protocol_dialog_think)
            config.positiveText = getString(R.string.text_first_in_protocol_dialog_agree)
            config.cancelable = false
            config.dismissListener = DismissListener(this)
            config.positiveListener = ProtocolAgreeListener()

            val dialog = CommAlertDialog()
            dialog.config = config
            dialog.showDialog()

        }


        val manager = supportFragmentManager
        // Android 6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions apply only from API 23, so below that nothing is requested. All
            // three must already be granted to skip the request; if any one is missing, all three
            // are requested through PermissionGuideHelper with this activity's fragment manager.
            val allGranted = AppUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    && AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && AppUtils.hasPermission(Manifest.permission.READ_PHONE_STATE)

            if (allGranted) {
                ReaderUtils.logPermissionStatus()
            } else {
                AppUtils.requestPermissions(this, PermissionGuideHelper(manager),
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
            }
        }

        ReaderUtils.reportEvent("")
        //监听用户信息更新
        AccountManager.addListener(accountListener)
    }

    /**
     * Pairs with addListener in onCreate, so account callbacks stop reaching the fragments of a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        //删除listener
        AccountManager.removeListener(accountListener)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 处理路由
        val tab = intent?.getIntExtra("ex|main_index", 0) ?: 0
        // The index defaults to 0 when absent and is ignored unless it is below the adapter's
        // count. For example, 2 with select_favorite true shows page 2 and calls
        // updateFragmentArgs(1, null) on the ShelfTabFragment.
        if (tab >= 0 && tab < adapter.count) {
            val viewPager = findViewById<CommonViewPager>(R.id.viewPager)
            viewPager.currentItem = tab
            if (tab == 2 && (intent?.getBooleanExtra("ex|select_favorite", false) ?: false)) {
                // 选中收藏
                val fragment = adapter.getItem(tab)
                if (fragment is ShelfTabFragment) {
                    fragment.updateFragmentArgs(1, null)
                }
            }
            // 滚到顶部
            val fragment = adapter.getItem(tab)
            if (fragment is BookStoreFragment) {
                fragment.recyclerView?.scrollToPosition(0)
            } else if (fragment is ShelfTabFragment) {
                // Only the shelf's first child page is scrolled; the cast assumes child 0 is a
                // BookShelfFragment and throws otherwise.
                when (fragment.currentItem) {
                    0 -> {
                        val shelfFragment = fragment.getFragment(0)
                        (shelfFragment as BookShelfFragment).recyclerView.scrollToPosition(0)

                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            // 判断是否从阅读器退出
            val prefs = AppUtils.getPrefs("sp_book")
            val exitFromReader = prefs.getBoolean("sp|exit_from_reader", false)
            // ExitFromReaderTask is posted only if three things hold: the sp_book flag is set, the
            // protocol dialog was already shown, and no clipboard cipher is held yet.
            if (exitFromReader && BookPrefs.isUserProtocolDialogShown()) { // 同意用户协议
                val cipherReader = ClipboardCipherReader.SingletonHolder.instance
                if (cipherReader.clipboardCipher == null) {
                    AppConfig.postTask(ExitFromReaderTask)
                }
            }
            firstResume = false
        }
    }


}
