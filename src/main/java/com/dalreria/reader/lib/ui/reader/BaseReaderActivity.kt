/*
 * Hosts the book reading screen: it takes the current book from ReadingBookHolder or the saved
 * state, builds a page loader over a PageView, and wires the top and bottom menu bars, chapter
 * drawer, seek bar and guide overlay to their listeners. A broadcast receiver feeds battery and
 * clock changes to the page renderer while the screen is alive. Menu visibility is read from the
 * top bar's visibility, and toggleMenu, hideSystemUi and applyTheme keep the bars, system bars and
 * day or night look in step. Back presses pass through drawer, menu and add-to-shelf steps before
 * leaving. Pausing saves reading progress, and destroying reports session stats and releases the
 * loader's data.
 */
package com.dalreria.reader.lib.ui.reader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.BatteryManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.common.ui.base.BaseVMActivity
import com.dalreria.reader.common.ui.base.BaseViewModel
import com.dalreria.reader.common.ui.dialog.CommAlertDialog
import com.dalreria.reader.common.ui.widget.DrawableCenterTextView
import com.dalreria.reader.lib.R
import com.dalreria.reader.lib.page.PageStatus
import com.dalreria.reader.lib.page.PageView
import com.dalreria.reader.lib.page.ReadingBook
import com.dalreria.reader.lib.page.TxtChapter

import unnamed.ReaderMenuListener

import util.setOnClickWithTrigger

import com.dalreria.android.core.util.StatusBarHelper

import app.permission.guide.ReaderUtils

import com.dalreria.reader.lib.page.ReaderConfig
import com.dalreria.reader.lib.page.ReadingBookHolder
import com.dalreria.reader.lib.page.PageLoader
import com.dalreria.reader.lib.page.ReaderPageLoader
import app.core.module.reader.ui.listener.ChapterItemClickListener
import app.core.module.reader.ui.listener.ChapterListListener
import app.core.module.reader.ui.listener.ChapterSeekBarListener
import app.core.module.reader.ui.listener.GuideClickListener
import app.core.module.reader.ui.listener.PageTouchListener
import app.core.module.reader.ui.listener.SettingClickListener
import app.core.module.reader.ui.listener.SortTypeClickListener

/**
 * Subclasses supply the view model type and the shelf action; everything else about the reading
 * screen lives here.
 */
abstract class BaseReaderActivity<VM : BaseViewModel> : BaseVMActivity<VM>() {
    /**
     * Stays null only when no book could be found, in which case onCreate finishes early and
     * onDestroy skips its cleanup.
     */
    var readingBook: ReadingBook? = null
    lateinit var pageLoader: PageLoader
    lateinit var chapterListAdapter: ChapterListAdapter
    var topInAnimation: Animation? = null
    var topOutAnimation: Animation? = null
    var bottomInAnimation: Animation? = null
    var bottomOutAnimation: Animation? = null
    var isNightMode = false
    /**
     * Set just before a deliberate exit, so the next onBackPressed goes straight to the platform
     * and skips the drawer, menu and shelf checks.
     */
    var exitAllowed = false
    /**
     * Zero means no battery reading has been applied yet, which forces the first broadcast to
     * redraw.
     */
    var batteryLevel = 0
    /**
     * Taken when the activity object is built; onDestroy subtracts it to report how long the
     * session lasted.
     */
    var startTime = System.currentTimeMillis()

    val batteryTimeReceiver: TimeBatteryReceiver = TimeBatteryReceiver()

    /**
     * Registered in onCreate for battery and minute-tick broadcasts and unregistered in onDestroy.
     */
    inner class TimeBatteryReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                // Redraws only on the first reading or a change of at least 10 points. With 80
                // stored, a new 73 differs by 7 and is ignored; a new 70 differs by 10 and is
                // applied. The stored level only moves when a redraw happens, so small changes add
                // up until they cross the threshold.
                if (batteryLevel == 0 || Math.abs(batteryLevel - level) >= 10) {
                    pageLoader.pageRenderer.run {
                        battery = level
                        // A refresh is skipped while the time controller's animation is running,
                        // so a tick does not restart it mid-animation.
                        if (timeController.animation?.isRunning != true) {
                            timeController.refreshTime(true)
                        }
                    }
                    batteryLevel = level
                }
            } else if (Intent.ACTION_TIME_TICK == intent.action) {
                // Minute ticks only refresh the clock text; the battery value is left as it was.
                pageLoader.pageRenderer.run {
                    if (timeController.animation?.isRunning != true) {
                        timeController.refreshTime(true)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.reader__a_reading)

        // The in-memory holder is tried first; the bundle is a fallback for when the process was
        // rebuilt and the holder is empty.
        readingBook = ReadingBookHolder.readingBook
        if (readingBook == null && savedInstanceState != null) {
            savedInstanceState.getParcelable<ReadingBook>("readingBook")?.let { readingBook = it }
        }
        // With no book there is nothing to read, so the activity closes before any view or loader
        // is set up.
        if (readingBook == null) {
            finish()
            return
        }

        findViewById<TextView>(R.id.bookName).text = readingBook!!.bookName

        val currentBook = readingBook

        // Inside run, names such as viewWidth and viewHeight are looked up on the PageView. The
        // loader is created over the current book only when the one seen there is null, and its
        // display is prepared at once only if the view already has a size.
        pageLoader = findViewById<PageView>(R.id.pageView).run {
            if (pageLoader == null) {
                if (currentBook == null) {
                    throw IllegalArgumentException("book bean can not be null")
                }
                pageLoader = ReaderPageLoader(this, currentBook)
                if (viewWidth != 0 || viewHeight != 0) {
                    pageLoader!!.prepareDisplay(viewWidth, viewHeight)
                }
            }
            pageLoader!!
        }.apply {
            // Copies the book's chapter list into the loader and marks it ready, so later steps
            // can read chapters without waiting.
            chapters = book!!.chapterList
            val bookChapterList: List<TxtChapter> = chapters!!
            isChaptersReady = true
            // Finds the saved chapter by building a TxtChapter from the stored id and searching
            // the list with equality. When it is not found (-1), reading starts at the first
            // chapter.
            currentChapterIndex = bookChapterList.indexOf(TxtChapter(book!!.currentChapterId))
            if (currentChapterIndex == -1) {
                currentChapterIndex = 0
            }
            initialChapterIndex = currentChapterIndex
            // At this point the listener may still be null or an earlier one; the screen's own
            // listener is attached and notified again further down.
            chapterListener?.onChaptersLoaded(chapters!!)
            if (!isPrepared) {
                prepare()
            }
        }

        ReaderConfig.getInstance().run { this@BaseReaderActivity.isNightMode = isNightMode() }

        // 处理刘海
        val toolBar = findViewById<FrameLayout>(R.id.topBar)
        val appResources = AppConfig.getContext().resources
        // Pads the top bar by the system status bar height, so its content sits below the status
        // bar and any cutout.
        appResources.getIdentifier("status_bar_height", "dimen", "android").let {
            toolBar.setPadding(0, appResources.getDimensionPixelSize(it), 0, 0)
        }

        // 处理底部导航
        ReaderConfig.getInstance().let {
            val bottomBar = findViewById<LinearLayout>(R.id.bottomBar)
            // In full-screen mode the bottom bar is lifted by the navigation bar height, but only
            // when the device reports that it shows one; otherwise, and outside full-screen mode,
            // its bottom margin is reset to zero.
            if (it.prefs.sharedPreferences.getBoolean("sp|reader_full_screen", false)) {
                // 底部虚拟键高度
                var navigationBarHeight = 0
                val lp = bottomBar.layoutParams as ViewGroup.MarginLayoutParams

                val rs = AppConfig.getContext().resources
                val id = rs.getIdentifier("navigation_bar_height", "dimen", "android")

                if (id > 0) {
                    val configResources = AppConfig.getContext().resources
                    val showNavigationBarId = configResources.getIdentifier("config_showNavigationBar", "bool", "android")
                    // Starts from the platform bool resource, and treats a missing resource as no
                    // navigation bar.
                    var hasNavigationBar = if (showNavigationBarId > 0) configResources.getBoolean(showNavigationBarId) else false
                    // 系统属性可覆盖导航栏配置
                    try {
                        val systemProperties = Class.forName("android.os.SystemProperties")
                        // The property is read through reflection. A result of "1" forces no bar,
                        // "0" forces a bar, and any other value or any exception keeps the
                        // resource answer.
                        val navigationBarOverride = systemProperties.getMethod("get", String::class.java)
                            .invoke(systemProperties, "") as String?
                        if ("1" == navigationBarOverride) {
                            hasNavigationBar = false
                        } else if ("0" == navigationBarOverride) {
                            hasNavigationBar = true
                        }
                    } catch (e: Exception) {
                    }
                    if (hasNavigationBar) {
                        navigationBarHeight = rs.getDimensionPixelSize(id)
                    }
                }
                lp.bottomMargin = navigationBarHeight
                bottomBar.layoutParams = lp
            } else {
                val lp = bottomBar.layoutParams as ViewGroup.MarginLayoutParams
                lp.bottomMargin = 0
                bottomBar.layoutParams = lp
            }
        }

        // The chapter list drawer uses a vertical list backed by chapterListAdapter, which later
        // gets its item click listener.
        findViewById<RecyclerView>(R.id.chapterListView).run {
            chapterListAdapter = ChapterListAdapter()
            layoutManager = LinearLayoutManager(this@BaseReaderActivity)
            adapter = chapterListAdapter
        }

        // 倒序，正序按钮
        findViewById<TextView>(R.id.sortType).setOnClickListener(SortTypeClickListener(this))

        // 注册广播
        IntentFilter().run {
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(Intent.ACTION_TIME_TICK)
            registerReceiver(batteryTimeReceiver, this)
        }

        // A book already on the shelf shows the already-added label in place of the add action;
        // applyTheme also dims this label.
        if (readingBook!!.isInShelf) {
            findViewById<TextView>(R.id.addToShelf).text = getString(R.string.reader_menu_already_add_shelf)
        }

        // 夜间模式
        findViewById<DrawableCenterTextView>(R.id.nightMode).setOnClickListener(ReaderMenuListener(2, this))

        // 返回
        findViewById<ImageView>(R.id.back).setOnClickListener(ReaderMenuListener(3, this))

        findViewById<PageView>(R.id.pageView).setPageTouchListener(PageTouchListener(this))

        // 章节进度条拖动的监听
        findViewById<SeekBar>(R.id.chapterSeekBar).setOnSeekBarChangeListener(ChapterSeekBarListener(this))

        // 上一章按钮的点击
        findViewById<TextView>(R.id.prevChapter).setOnClickWithTrigger {
            // Does nothing on the first chapter. Otherwise, if the previous chapter loads it opens
            // on its first page, and the chapter change, redraw and page-change callbacks still
            // run either way.
            pageLoader.run {
                if (currentChapterIndex - 1 >= 0) {
                    if (loadPrevChapter()) {
                        currentPage = getPageAt(0)
                    }
                    onChapterChanged()
                    pageDisplay.refresh(false)
                    pageChangeListener?.onPageChange()
                }
            }
            ReaderUtils.reportEvent("阅读器-菜单-点击上一章")
        }

        // 下一章按钮的点击
        findViewById<TextView>(R.id.nextChapter).setOnClickWithTrigger {
            pageLoader.run {
                // Mirrors the previous-chapter button, using isLastChapter as the guard and
                // loading forward.
                if (!isLastChapter()) {
                    if (loadNextChapter()) {
                        currentPage = getPageAt(0)
                    }
                    onChapterChanged()
                    pageDisplay.refresh(false)
                    pageChangeListener?.onPageChange()
                }
            }
            ReaderUtils.reportEvent("阅读器-菜单-点击下一章")
        }

        // Locked closed, so swiping cannot open the chapter drawer; it can only be opened from
        // code.
        findViewById<DrawerLayout>(R.id.drawer).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        // 目录
        findViewById<DrawableCenterTextView>(R.id.tvChapterList).setOnClickListener(ReaderMenuListener(4, this))

        // 点击章节条目
        chapterListAdapter.onItemClickListener = ChapterItemClickListener(this)

        // 设置
        findViewById<DrawableCenterTextView>(R.id.setting).setOnClickListener(SettingClickListener(this))

        // 反馈
        findViewById<DrawableCenterTextView>(R.id.feedback).setOnClickListener(ReaderMenuListener(0, this))

        // 加入书架
        findViewById<TextView>(R.id.addToShelf).setOnClickListener(ReaderMenuListener(1, this))

        // The listener is attached after the loader was set up. If the chapters were already
        // marked ready, onChaptersLoaded is replayed so this listener still receives the list.
        pageLoader.chapterListener = ChapterListListener(this)
        if (pageLoader.isChaptersReady) {
            pageLoader.chapterListener!!.onChaptersLoaded(pageLoader.chapters!!)
        }


        // Runs after every menu view exists, because it restyles all of them from isNightMode.
        applyTheme()

        // 用户指引页面
        ReaderConfig.getInstance().run {
            // The guide overlay is added on top of the content only once. Its flag is written as
            // soon as the overlay is added, so it will not show again even if it is never tapped.
            if (!prefs.sharedPreferences.getBoolean("sp|reader_guide_showed", false)) {
                View.inflate(this@BaseReaderActivity, R.layout.reader__view_reader_guide, null).run {
                    addContentView(this, ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT))
                    setOnClickListener(GuideClickListener(this))
                    ReaderConfig.getInstance().prefs.run {
                        editor.putBoolean("sp|reader_guide_showed", true)
                        editor.apply()
                    }
                }
            }
        }
        // Gives the status bar the menu toolbar colour and switches it to light-mode off.
        applyStatusBarColor(ContextCompat.getColor(this, R.color.reader_menu_tool_bg))
        StatusBarHelper.instance.setStatusBarLightMode(false, this)
    }

    override fun getPageName(): String {
        return ""
    }

    // 显示添加到书架dialog
    fun showAddToShelfDialog() {
        // Both buttons set exitAllowed before calling onBackPressed, so the dialog cannot appear
        // again and the activity closes. Only the positive button adds the book to the shelf
        // first.
        CommAlertDialog.DialogConfig().run {
            buttonMode = CommAlertDialog.ButtonMode.DOUBLE_BUTTONS
            content = "是否将本书加入书架？"
            negativeText = ""
            positiveText = ""
            negativeListener = object : CommAlertDialog.ClickListener {
                override fun onClick() {
                    exitAllowed = true
                    onBackPressed()
                }
            }
            positiveListener = object : CommAlertDialog.ClickListener {
                override fun onClick() {
                    addBookToShelf(readingBook!!)
                    exitAllowed = true
                    onBackPressed()
                }
            }
            val dialog = CommAlertDialog()
            dialog.config = this
            dialog.showDialog()
        }
    }

    /**
     * Each back press handles one step, in this order: a deliberate exit, then closing the drawer,
     * then hiding the menu, then offering to shelve a book that is not on the shelf, and only then
     * leaving.
     */
    override fun onBackPressed() {
        if (exitAllowed) {
            super.onBackPressed()
            return
        }
        if (findViewById<DrawerLayout>(R.id.drawer).isDrawerOpen(Gravity.START)) {
            findViewById<DrawerLayout>(R.id.drawer).closeDrawer(Gravity.START)
            return
        }
        if (isMenuVisible) {
            toggleMenu(true)
            return
        }

        if (!readingBook!!.isInShelf) {
            showAddToShelfDialog()
            return
        }

        super.onBackPressed()
    }

    /**
     * Replaces the book with the saved one whenever the bundle holds it, even if onCreate already
     * took one from the holder.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState.getParcelable<ReadingBook>("readingBook")?.let { readingBook = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only books with fewer than 5000 chapters are written to the bundle, which keeps the
        // saved state small. Larger books rely on ReadingBookHolder alone when the activity is
        // rebuilt.
        if (readingBook!!.chapterList.size < 5000) {
            outState.putParcelable("readingBook", readingBook)
        }
    }

    public override fun onResume() {
        super.onResume()
        // Reapplied on every resume, because the system may restore its bars while the screen is
        // in the background.
        hideSystemUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        // onCreate 中没有书籍时已直接 finish，未完成初始化
        if (readingBook == null) {
            return
        }
        // Reports the book, current chapter index, whether the page is locked, the chapter count
        // and the session length in milliseconds before the loader's data is cleared below.
        val map = arrayOf(
            "bookId" to readingBook!!.bookId,
            "bookName" to readingBook!!.bookName,
            "serial" to pageLoader.currentChapterIndex,
            "isLock" to (pageLoader.status == PageStatus.STATUS_LOCKED),
            "chapterCount" to pageLoader.chapterStatuses!!.size,
            "duration" to System.currentTimeMillis() - startTime
        ).toMap()
        ReaderUtils.reportEventWithParams("", map)
        unregisterReceiver(batteryTimeReceiver)
        // Marks the chapters as not ready and disposes any running work before emptying and
        // dropping the lists, pages, display and book, so the loader holds no content after the
        // screen is gone.
        pageLoader.run {
            isChaptersReady = false
            disposable?.dispose()
            chapters?.clear()
            pages?.clear()
            cachedPages?.clear()
            chapterStatuses.clear()
            chapters = null
            pages = null
            cachedPages = null
            pageDisplay = null
            currentPage = null
            book = null
            chapterStatuses = null
        }
        // Clears the shared holder, so a later screen cannot pick up this book by mistake.
        ReadingBookHolder.readingBook = null
    }

    override fun onPause() {
        super.onPause()
        // With no chapters there is no position to save.
        if (pageLoader.chapters!!.isEmpty()) {
            return
        }
        // Uses the current page's start position, or 0 when no page is shown. The book's current
        // chapter and position are updated and saved only when a progress listener is set,
        // together with the chapter's offset.
        val pageStartPosition = pageLoader.currentPage?.position() ?: 0L
        if (pageLoader.progressListener != null) {
            val chapter = pageLoader.chapters!![pageLoader.currentChapterIndex]
            val book = pageLoader.book!!
            book.currentChapterId = chapter.chapterId
            val chapterId = book.currentChapterId
            book.currentPosition = pageStartPosition
            pageLoader.progressListener!!
                .saveProgress(
                    book.bookId, chapterId, pageStartPosition, chapter.chapterOffset)
        }
    }

    /**
     * Adds the full-screen and sticky immersive flags to the existing ones without clearing any,
     * then hides the navigation bar in a second step.
     */
    fun hideSystemUi() {
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.run { systemUiVisibility = systemUiVisibility or uiOptions }
        window.decorView.run {
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    /**
     * Always restores full screen. It returns true only when it also closed the menu, so callers
     * can tell whether a tap was used up.
     */
    fun hideMenuIfVisible(): Boolean {
        hideSystemUi()
        if (isMenuVisible) {
            toggleMenu(true)
            return true
        }
        return false
    }

    fun resetSortType() {
        // The false tag goes with the text and icon set on the next lines, so the button's state
        // and look stay matched.
        findViewById<TextView>(R.id.sortType).tag = false
        findViewById<TextView>(R.id.sortType).text = getText(R.string.reader_text_sort_type_d)
        val sortIcon = ContextCompat.getDrawable(this, R.drawable.reader__ic_daoxu)
        findViewById<TextView>(R.id.sortType).setCompoundDrawablesWithIntrinsicBounds(sortIcon, null, null, null)
    }

    fun toggleMenu(restoreFullScreen: Boolean) {
        // The four animations are loaded on first use and kept. Only the outgoing ones are
        // shortened to 200 ms.
        if (topInAnimation == null) {
            topInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_top_in)
            topOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_top_out)
            bottomInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in)
            bottomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out)
            topOutAnimation?.duration = 200
            bottomOutAnimation?.duration = 200
        }

        // Hiding starts the out animations and then sets the bars to GONE. Showing makes the bars
        // VISIBLE before animating them in, because a view must be visible for its entrance to be
        // seen.
        if (isMenuVisible) {
            findViewById<FrameLayout>(R.id.topBar).startAnimation(topOutAnimation)
            findViewById<LinearLayout>(R.id.bottomBar).startAnimation(bottomOutAnimation)
            findViewById<FrameLayout>(R.id.topBar).visibility = View.GONE
            findViewById<LinearLayout>(R.id.bottomBar).visibility = View.GONE
            findViewById<TextView>(R.id.chapterTips).visibility = View.INVISIBLE
            // Callers choose whether closing the menu also hides the system bars again.
            if (restoreFullScreen) {
                hideSystemUi()
            }
        } else {
            findViewById<FrameLayout>(R.id.topBar).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.bottomBar).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.topBar).startAnimation(topInAnimation)
            findViewById<LinearLayout>(R.id.bottomBar).startAnimation(bottomInAnimation)
            // Clears only the full-screen flag, so the status bar shows while the menu is open and
            // the other immersive flags stay.
            window.decorView.run { systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN.inv() }
            ReaderUtils.reportEvent("")
        }
    }

    /**
     * No separate flag is kept; the top bar's visibility is the only record of whether the menu is
     * open.
     */
    val isMenuVisible: Boolean
        get() = findViewById<FrameLayout>(R.id.topBar).visibility == View.VISIBLE

    /**
     * Each branch sets the same views: the mode label, icons, text colours, backgrounds and seek
     * bar. A view left out of one branch would keep the other mode's look.
     */
    fun applyTheme() {
        if (isNightMode) {
            findViewById<TextView>(R.id.nightMode)
                .text = AppConfig.getContext().resources
                .getString(R.string.reader_mode_daytime)

            val dayImage = ContextCompat.getDrawable(this, R.drawable.reader__ic_day_time_n)
            val chapterImage = ContextCompat.getDrawable(this, R.drawable.reader__ic_chapter_list_n)
            val feedbackImage = ContextCompat.getDrawable(this, R.drawable.reader__ic_feedback_n)
            val settingImage = ContextCompat.getDrawable(this, R.drawable.reader__ic_more_setting_n)
            findViewById<DrawableCenterTextView>(R.id.tvChapterList).setCompoundDrawablesWithIntrinsicBounds(null, chapterImage, null, null)
            val nightColor = ContextCompat.getColor(this, R.color.reader_font_night)
            findViewById<DrawableCenterTextView>(R.id.nightMode).setCompoundDrawablesWithIntrinsicBounds(null, dayImage, null, null)
            findViewById<DrawableCenterTextView>(R.id.feedback).setCompoundDrawablesWithIntrinsicBounds(null, feedbackImage, null, null)
            findViewById<DrawableCenterTextView>(R.id.setting).setCompoundDrawablesWithIntrinsicBounds(null, settingImage, null, null)
            findViewById<DrawableCenterTextView>(R.id.tvChapterList).setTextColor(nightColor)
            findViewById<DrawableCenterTextView>(R.id.feedback).setTextColor(nightColor)
            findViewById<DrawableCenterTextView>(R.id.setting).setTextColor(nightColor)
            findViewById<DrawableCenterTextView>(R.id.nightMode).setTextColor(nightColor)
            findViewById<TextView>(R.id.prevChapter).setTextColor(nightColor)
            findViewById<TextView>(R.id.nextChapter).setTextColor(nightColor)
            // The add-to-shelf label uses a dimmed colour once the book is on the shelf, matching
            // the label set in onCreate.
            if (readingBook!!.isInShelf) {
                findViewById<TextView>(R.id.addToShelf).setTextColor(ContextCompat.getColor(this, R.color.reader_menu_text_disabled_night))
            } else {
                findViewById<TextView>(R.id.addToShelf).setTextColor(nightColor)
            }
            findViewById<ImageView>(R.id.back).setImageResource(R.drawable.reader__ic_back_n)
            findViewById<FrameLayout>(R.id.topBar).setBackgroundResource(R.color.reader_menu_bg_night)
            findViewById<LinearLayout>(R.id.chapterLayout).setBackgroundResource(R.color.reader_menu_bg_night)
            findViewById<LinearLayout>(R.id.toolbarLayout).setBackgroundResource(R.color.reader_menu_bg_night)
            findViewById<TextView>(R.id.chapterTips).setBackgroundResource(R.color.reader_chapter_tips_bg_color_night)
            findViewById<TextView>(R.id.chapterTips).setTextColor(ContextCompat.getColor(this, R.color.reader_chapter_tips_text_color_night))
            findViewById<SeekBar>(R.id.chapterSeekBar).setThumb(ContextCompat.getDrawable(this, R.drawable.reader__seek_bar_thumb_n))
            // The new progress drawable takes the old one's bounds, so the track keeps its size
            // and position without waiting for a new layout pass.
            findViewById<SeekBar>(R.id.chapterSeekBar).run {
                val bound = progressDrawable.bounds
                val drawable = ContextCompat.getDrawable(this@BaseReaderActivity, R.drawable.seekbar_bg_n)
                findViewById<SeekBar>(R.id.chapterSeekBar).progressDrawable = drawable
                drawable!!.bounds = bound
            }
        } else {
            // The daytime branch sets the label that offers night mode.
            findViewById<TextView>(R.id.nightMode).text =
                AppConfig.getContext().resources
                    .getString(R.string.reader_mode_night)

            val dayImage = ContextCompat.getDrawable(this, R.drawable.reader__ic_day_time_d)
            val chapterImage = ContextCompat.getDrawable(this, R.drawable.reader__ic_chapter_list_d)
            val feedbackImage = ContextCompat.getDrawable(this, R.drawable.reader__ic_feedback_d)
            val settingImage = ContextCompat.getDrawable(this, R.drawable.reader__ic_more_setting_d)

            findViewById<DrawableCenterTextView>(R.id.tvChapterList).setCompoundDrawablesWithIntrinsicBounds(null, chapterImage, null, null)
            findViewById<DrawableCenterTextView>(R.id.nightMode).setCompoundDrawablesWithIntrinsicBounds(null, dayImage, null, null)
            findViewById<DrawableCenterTextView>(R.id.feedback).setCompoundDrawablesWithIntrinsicBounds(null, feedbackImage, null, null)
            findViewById<DrawableCenterTextView>(R.id.setting).setCompoundDrawablesWithIntrinsicBounds(null, settingImage, null, null)
            val menuColor = ContextCompat.getColor(this, R.color.reader_menu_text)
            findViewById<DrawableCenterTextView>(R.id.tvChapterList).setTextColor(menuColor)
            findViewById<DrawableCenterTextView>(R.id.feedback).setTextColor(menuColor)
            findViewById<DrawableCenterTextView>(R.id.setting).setTextColor(menuColor)
            findViewById<DrawableCenterTextView>(R.id.nightMode).setTextColor(menuColor)
            findViewById<TextView>(R.id.prevChapter).setTextColor(menuColor)
            findViewById<TextView>(R.id.nextChapter).setTextColor(menuColor)
            if (readingBook!!.isInShelf) {
                findViewById<TextView>(R.id.addToShelf).setTextColor(ContextCompat.getColor(this, R.color.reader_menu_text_disabled))
            } else {
                findViewById<TextView>(R.id.addToShelf).setTextColor(menuColor)
            }
            findViewById<ImageView>(R.id.back).setImageResource(R.drawable.reader__ic_back_d)
            findViewById<FrameLayout>(R.id.topBar).setBackgroundResource(R.color.reader_menu_bg)
            findViewById<LinearLayout>(R.id.chapterLayout).setBackgroundResource(R.color.reader_menu_bg)
            findViewById<LinearLayout>(R.id.toolbarLayout).setBackgroundResource(R.color.reader_menu_tool_bg)
            findViewById<TextView>(R.id.chapterTips).setBackgroundResource(R.color.reader_menu_bg)
            findViewById<TextView>(R.id.chapterTips).setTextColor(menuColor)
            findViewById<SeekBar>(R.id.chapterSeekBar).setThumb(ContextCompat.getDrawable(this, R.drawable.reader__seek_bar_thumb_d))
            // Same bounds copy as in the night branch, using the daytime track drawable.
            findViewById<SeekBar>(R.id.chapterSeekBar).run {
                val bounds = progressDrawable.bounds
                val drawable = ContextCompat.getDrawable(this@BaseReaderActivity, R.drawable.seekbar_bg)
                findViewById<SeekBar>(R.id.chapterSeekBar).progressDrawable = drawable
                drawable!!.bounds = bounds
            }
        }
    }

    /**
     * Called from the dialog's positive button with the current book, just before the activity
     * exits.
     */
    abstract fun addBookToShelf(book: ReadingBook?): Boolean
}
