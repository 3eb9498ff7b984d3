/*
 * Runs the book reader screen and its locked-chapter flow, where chapters are unlocked with
 * rewarded ads, coins or a recharge depending on a remotely configured method and style.
 * Page-loader status changes reach updateStatusViews, which shows the error or lock overlay and
 * posts LoadUnlockInfoTask. The result comes back through the unlockChapterInfo LiveData into
 * onUnlockInfoLoaded, which opens a confirm layout, unlocks directly, shows the ad prompt or opens
 * the pay layout. Ad rewards and paid recharges end in performUnlock or a fresh info request. The
 * flags unlockRequested, unlockFailed and checkNextChapter, plus the cached current and next
 * unlock info, carry state between these callbacks.
 */
package com.dalreria.reader.ui.reader

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSON
import com.dalreria.android.core.config.AppConfig
import com.dalreria.pay.PayChannel
import com.dalreria.pay.PayManager
import com.dalreria.pay.PayRequest
import com.dalreria.reader.R
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.ui.recommendbook.RecommendBooksActivity
import com.dalreria.reader.bean.GoodBean
import com.dalreria.reader.bean.UnlockChapterInfoBean
import com.dalreria.reader.lib.page.PageStatus
import com.dalreria.reader.lib.page.PayType
import com.dalreria.reader.lib.page.ReadingBook
import com.dalreria.reader.lib.ui.reader.BaseReaderActivity
import com.dalreria.reader.ui.my.recharge.bean.RechargeResultBean
import app.advert.request.AdConfig
import app.advert.request.RewardAdAdapter
import app.advert.request.RewardVideoLoader
import com.dalreria.android.core.config.RemoteConfig
import util.ToastUtils
import app.book.BookPrefs
import com.dalreria.reader.lib.page.ReaderConfig
import com.dalreria.reader.lib.page.ErrorPageCache
import com.dalreria.reader.lib.page.LockPageCache
import app.permission.guide.ReaderUtils
import reader.pay.ErrorViewInitTask
import reader.pay.HideLoadingTask
import app.base.reader.ui.reader.LoadUnlockInfoTask
import app.base.reader.ui.reader.PageStatusCallbacks
import reader.pay.PageViewFactory
import app.base.reader.ui.reader.PayAndUnlockListener
import reader.pay.ReaderCallbacks
import app.base.reader.ui.reader.ReaderLoadCallbacks
import reader.pay.ReaderPayResultListener
import reader.pay.RechargeAmountsLoader
import app.base.reader.ui.reader.SaveProgressTask
import app.base.reader.ui.reader.UnlockChapterTask
import app.base.reader.ui.reader.UnlockViewListener
import util.AppUtils
import unnamed.ClickListenerAdapter
import unnamed.UnlockPageRunnable
import java.util.HashMap
import java.util.Objects

class ReaderActivity : BaseReaderActivity<ReaderViewModel>(){

    /**
     * Book record parsed from the "ex|coll_book" intent extra in initView and kept across
     * recreation under "collBook". saveReadingProgress writes the position into it; while it is
     * null, adding to the shelf returns false and no progress is saved.
     */
    private var collBook: CollBookBean? = null

    /**
     * Unlock method read from the "reader.app.unlock.method" remote key, or "" when unset. It is
     * compared with PayType names: COIN hides the ad button, ADVERT selects ad unlocking, and
     * MIXTURE picks ad space 3 instead of 2.
     */
    lateinit var payType:String
    private var pendingChapterId = 0L

    // 章节解锁信息
    private var curChapterUnlockInfo: UnlockChapterInfoBean? = null
    /**
     * Unlock info prefetched for the chapter after the current one. updateStatusViews reuses it
     * once the reader has moved onto that chapter, and prefetches again while it is null.
     */
    @JvmField var nextChapterUnlockInfo: UnlockChapterInfoBean? = null
    /**
     * Set after a paid recharge so that the next onUnlockInfoLoaded skips the confirm layout and
     * unlocks at once; that path clears it again.
     */
    @JvmField var unlockRequested = false
    /**
     * Set when an ad-type chapter cannot be unlocked; while it is true, a locked status no longer
     * re-requests unlock info in updateStatusViews.
     */
    private var unlockFailed = false
    /**
     * One-shot request consumed by updateStatusViews on a status that is neither error nor locked;
     * that method clears it after acting.
     */
    var checkNextChapter = false

    private var viewCache: HashMap<Int, View>? = null
    /**
     * Looks each id up once and keeps the view in viewCache, so the payLayout and unlockLayout
     * getters, which are read many times, avoid repeated hierarchy searches; the map is created on
     * first use.
     */
    private fun findCachedViewById(resId: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var value: View? = viewCache!![resId]
        if (value == null) {
            value = findViewById(resId)
            viewCache!![resId] = value
        }
        return value!!
    }

    private val payLayout: PayAndUnlockView
        get() = findCachedViewById(R.id.payLayout) as PayAndUnlockView

    private val unlockLayout: UnlockView
        get() = findCachedViewById(R.id.unlockLayout) as UnlockView

    lateinit var unLockView: View
    lateinit var errorView: View

    /**
     * Bitmaps of the lock and error overlays are handed to these page caches. The separate bitmap
     * fields let onDestroy recycle them, and prepareStatusBitmaps captures again only while both
     * the cache and the field are null.
     */
    @JvmField var lockPageCache = LockPageCache()
    @JvmField var errorPageCache = ErrorPageCache()
    @JvmField var lockPageBitmap: Bitmap? = null
    @JvmField var errorPageBitmap: Bitmap? = null
    /**
     * Infinite shake animation started by startSlideHint, kept so that a restart or onDestroy can
     * cancel it.
     */
    private var slideHintAnimator: ObjectAnimator? = null

    override fun getViewModelClass(): Class<ReaderViewModel> {
        return ReaderViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pageLoader.pageViewFactory = PageViewFactory(this)
        pageLoader.readerCallbacks = ReaderCallbacks(this)
        pageLoader.statusCallbacks = PageStatusCallbacks(this)
        pageLoader.loadListener = ReaderLoadCallbacks(this)

        payLayout.setListener(PayAndUnlockListener(this))
        unlockLayout.setListener(UnlockViewListener(this))
        findViewById<View>(com.dalreria.noval.R.id.unlock).setOnClickListener(ClickListenerAdapter(0, this))
        findViewById<View>(R.id.retry).setOnClickListener(ClickListenerAdapter(1, this))
        unLockView = findViewById(R.id.lock_page)
        errorView = findViewById(R.id.error_page)

        // Must come after unLockView and errorView are assigned above, because applyNightTheme
        // reads both lateinit fields.
        if (ReaderConfig.getInstance().isNightMode) {
            applyNightTheme()
        }

        // Empty or missing remote values become "", so unlockStyle and payType are always
        // initialized before any unlock method reads them; an empty method matches no PayType
        // name.
        var mode = RemoteConfig.getInstance().getString("reader.app.unlock.mode")
        if (TextUtils.isEmpty(mode)) {
            mode = ""
        }
        unlockStyle = mode

        var method = RemoteConfig.getInstance().getString("reader.app.unlock.method")
        if (TextUtils.isEmpty(method)) {
            method = ""
        }
        payType = method
        if (payType == PayType.COIN.name) {
            payLayout.findViewById<View>(R.id.unlockByAd).visibility = View.GONE
        }

        // Lock tips start from the int stored under "sp|ulz" in sp_book, or 20 when absent;
        // goodData later replaces the value shown.
        showLockTips(AppUtils.getPrefs("sp_book").getInt("sp|ulz", 20))

        // Deferred with View.post so that the error view setup runs once the view is attached.
        findCachedViewById(R.id.errorInfo).post(ErrorViewInitTask(this))

        ReaderUtils.reportEventWithParams(
            "",
            ReaderUtils.buildBookParams(readingBook!!.bookId, readingBook!!.bookName)
        )

        // exit_from_reader stays true while this screen exists and is set back to false in
        // onDestroy.
        val sp = AppUtils.getPrefs("sp_book")
        val editor = sp.edit()
        editor.putBoolean("sp|exit_from_reader", true)
        editor.apply()

    }

    override fun onDestroy() {
        super.onDestroy()

        // The hint animator repeats forever, so it is cancelled here; both captured overlay
        // bitmaps are recycled and their fields set to null.
        slideHintAnimator?.cancel()
        lockPageBitmap?.recycle()
        lockPageBitmap = null
        errorPageBitmap?.recycle()
        errorPageBitmap = null

        val sp = AppUtils.getPrefs("sp_book")
        val editor = sp.edit()
        editor.putBoolean("sp|exit_from_reader", false)
        editor.apply()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        collBook = savedInstanceState.getParcelable("collBook")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("collBook", collBook)
    }

    override fun onBackPressed() {
        // Back is handled in priority order. It is ignored while loading is shown. Otherwise it
        // closes the pay layout, then the unlock layout, each time restoring the unlock button and
        // reporting an event. Only when none of these is open does the activity handle it.
        val loadingView = findCachedViewById(R.id.loading)
        if (loadingView.visibility == View.VISIBLE) {
            return
        }

        if (payLayout.visibility == View.VISIBLE) {
            payLayout.visibility = View.INVISIBLE
            findViewById<View>(R.id.unlock).visibility = View.VISIBLE
            ReaderUtils.reportEventWithParams(
                "",
                ReaderUtils.buildChapterParams(readingBook!!.bookId, readingBook!!.bookName,
                    pageLoader.chapterId, pageLoader.chapterName)
            )
            return
        }

        if (unlockLayout.visibility == View.VISIBLE) {
            unlockLayout.visibility = View.INVISIBLE
            findViewById<View>(R.id.unlock).visibility = View.VISIBLE
            ReaderUtils.reportEventWithParams(
                "",
                ReaderUtils.buildChapterParams(readingBook!!.bookId, readingBook!!.bookName,
                    pageLoader.chapterId, pageLoader.chapterName)
            )
            return
        }

        super.onBackPressed()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // loadState changes go to ReaderObserver index 0, which reloads while loading, and
        // payState changes go to index 1, which applies the load timeout.
        viewModel.loadState.observe(this, ReaderObserver<Any>(0, this))
        viewModel.payState.observe(this, ReaderObserver<Any>(1, this))
        viewModel.goodData.observe(this, Observer {
            val goodBean = it as GoodBean?
            if (goodBean != null) {
                showAdUnlockDialog(!TextUtils.isEmpty(goodBean.unlock))
                unLockView.visibility = View.INVISIBLE
                unlockLayout.visibility = View.INVISIBLE
                payLayout.visibility = View.INVISIBLE
                BookPrefs.setUlzCode(goodBean.unlockSize)
                showLockTips(goodBean.unlockSize)
                AppConfig.postTask(
                    LoadUnlockInfoTask(
                        viewModel, readingBook!!.bookId,
                        pageLoader.nextChapterId
                    )
                )
            } else {
                ToastUtils.showToast("", false)
            }
        })

        viewModel.unlockChapterInfo.observe(this, Observer {
            val unlockChapterInfoBean = it as UnlockChapterInfoBean?
            if (unlockChapterInfoBean != null) {
                if (unlockChapterInfoBean.chapterId == pageLoader.chapterId) {
                    if (pageLoader.isCurChapterLocked()) {
                        onUnlockInfoLoaded(unlockChapterInfoBean)
                    }
                    curChapterUnlockInfo = unlockChapterInfoBean
                } else if (unlockChapterInfoBean.chapterId == pageLoader.nextChapterId) {
                    nextChapterUnlockInfo = unlockChapterInfoBean
                }
            } else {
                if (isAdvertPayType()) {
                    showUnlockButton()
                    startSlideHint()
                } else {
                    payLayout.visibility = View.VISIBLE
                }
            }
            hideLoading()
        })

        viewModel.rechargeResult.observe(this, Observer {
            val result = it as RechargeResultBean?
            showLoading()
            if (result != null) {
                if (result.isPaid) {
                    ToastUtils.showToast("", false)
                    unlockRequested = true
                    requestUnlockChapter(pageLoader.chapterId)
                    trackUnlockResult(true)
                } else {
                    PayManager.pay(this, PayRequest().apply {
                        content = result.payInfo
                        payChannel = payLayout.payChannel
                    }, ReaderPayResultListener(this))
                }
            }
        })
    }

    fun showLockTips(size: Int) {
        findViewById<TextView>(R.id.lock_info).text = getString(R.string.text_lock_tips, size)
        payLayout.setAdTips(getString(R.string.text_unlock_by_ad_tips, size))
    }

    fun trackUnlockResult(result: Boolean) {
        val userMode = RemoteConfig.getInstance().getString("reader.app.unlock.method")
        // userMode falls back to the ADVERT name when the remote key is empty, and payType is
        // "weixin" only for WEIXIN_MOBILE_PAY, so any other channel is reported as "alipay".
        ReaderUtils.reportEventWithParams(
            "",
            mapOf(
                "result" to result,
                "userMode" to if (TextUtils.isEmpty(userMode)) PayType.ADVERT.name else userMode,
                "payType" to if (payLayout.payChannel == PayChannel.WEIXIN_MOBILE_PAY) "weixin" else "alipay",
                "cent" to payLayout.payCent,
                "bookId" to readingBook!!.bookId,
                "bookName" to readingBook!!.bookName,
                "chapterId" to pageLoader.chapterId,
                "chapterName" to pageLoader.chapterName
            )
        )
    }

    fun captureLockPage() {
        // Captures unLockView into lockPageCache; the page is redrawn only if the loader is still
        // locked, so a status that has already moved on is left alone.
        lockPageBitmap = ReaderUtils.captureView(unLockView, -1)
        lockPageCache.bitmap = lockPageBitmap
        if (pageLoader.status == PageStatus.STATUS_LOCKED) {
            pageLoader.refreshPage()
        }
    }

    private lateinit var unlockStyle: String

    /**
     * 是否广告解锁
     */
    fun isAdvertPayType(): Boolean {
        return PayType.ADVERT.name == payType
    }

    fun isSlideStyle(): Boolean {
        // Slide style counts only under the ad method; for example, style "slide" with method COIN
        // still returns false.
        if (isAdvertPayType()) {
            return Objects.equals(unlockStyle, "slide")
        }
        return false
    }

    fun applyNightTheme() {
        unLockView.setBackgroundResource(R.drawable.bg_lock_page_n)
        unLockView.findViewById<View>(com.dalreria.noval.R.id.unlock)
            .setBackgroundResource(R.drawable.btn_bg_stoke_black_round_night)
        (unLockView.findViewById<View>(com.dalreria.noval.R.id.lock_info) as TextView).setTextColor(
            ContextCompat.getColor(this, R.color.reader_status_text_night)
        )
        (unLockView.findViewById<View>(com.dalreria.noval.R.id.tips) as TextView).setTextColor(
            ContextCompat.getColor(this, R.color.reader_status_text_night)
        )
        (errorView.findViewById<View>(com.dalreria.noval.R.id.errorInfo) as TextView).setTextColor(
            ContextCompat.getColor(this, R.color.reader_status_text_night)
        )
        (errorView.findViewById<View>(R.id.retry) as TextView).setTextColor(
            ContextCompat.getColor(this, R.color.reader_status_text_night)
        )
        (errorView.findViewById<View>(R.id.retry) as TextView).setBackgroundResource(R.drawable.btn_bg_stoke_black_round_night)
    }

    fun startSlideHint() {
        // Does nothing unless isSlideStyle is true; the animation is built inside post so that it
        // starts after the just-shown layout is attached.
        if (isSlideStyle()) {
            findViewById<LinearLayout>(R.id.derderLayout).visibility = View.VISIBLE
            val view = findViewById<LinearLayout>(R.id.derderLayout)
            view.post(Runnable {
                val offset =
                    view.resources.getDimensionPixelOffset(R.dimen.spacing_medium)
                // 左右晃动提示滑动解锁
                val animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofKeyframe(
                        View.TRANSLATION_X,
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(.1f, -offset.toFloat()),
                        Keyframe.ofFloat(.26f, offset.toFloat()),
                        Keyframe.ofFloat(.42f, -offset.toFloat()),
                        Keyframe.ofFloat(.58f, offset.toFloat()),
                        Keyframe.ofFloat(.74f, -offset.toFloat()),
                        Keyframe.ofFloat(.9f, offset.toFloat()),
                        Keyframe.ofFloat(1f, 0f)
                    )).setDuration(1500)
                animator.repeatCount = ObjectAnimator.INFINITE
                // Cancelling the previous animator first keeps repeated calls from stacking
                // infinite animations on the same view.
                slideHintAnimator?.cancel()
                slideHintAnimator = animator
                animator.start()
            })
        }
    }

    override fun initView() {
        // Any parse exception is caught, which leaves collBook unchanged.
        try {
            val bookBeanStr: String? = intent.getStringExtra("ex|coll_book")
            collBook= JSON.parseObject(bookBeanStr, CollBookBean::class.java)
        } catch (e:Exception) {
        }
    }

    fun showUnlockButton() {
        // Slide style swaps the unlock button for the slide layout; the lock text and tips are
        // made visible either way.
        if (isSlideStyle()) {
            findViewById<View>(R.id.unlock).visibility = View.GONE
            findViewById<LinearLayout>(R.id.derderLayout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.derderLayout).visibility = View.GONE
            findViewById<View>(R.id.unlock).visibility = View.VISIBLE
        }
        val unlockFlag = findViewById<TextView>(R.id.lock_info)
        unlockFlag.visibility = View.VISIBLE
        val tips = findViewById<TextView>(R.id.tips)
        tips.visibility = View.VISIBLE
    }

    /**
     * 显示广告解锁
     */
    fun showAdUnlockDialog(chargeUser: Boolean = false) {
        showLoading()
        // Ad space 3 serves the MIXTURE method and 2 serves every other method; for example,
        // payType "ADVERT" gives 2. Every ad callback hides loading again.
        val adType = if (PayType.MIXTURE.name == payType) 3 else 2
        val params = mapOf("bookId" to readingBook!!.bookId.toString())
        val config = AdConfig()
        config.spaceId = adType
        config.params = params
        AppConfig.postTask(RewardVideoLoader(config, object : RewardAdAdapter() {
            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardType: String) {
                // A verified reward unlocks whichever chapter is current when the callback runs.
                performUnlock(readingBook!!.bookId, pageLoader.chapterId)
                hideLoading()
            }

            override fun onAdClose() {
                hideLoading()
                // For chargeUser the report also carries the chapter name and payType.
                if (chargeUser) {
                    ReaderUtils.reportEventWithParams(
                        "",
                        mapOf(
                            "bookId" to readingBook!!.bookId,
                            "bookName" to readingBook!!.bookName,
                            "chapterId" to pageLoader.chapterId,
                            "chapterName" to pageLoader.chapterName,
                            "userMode" to payType
                        )
                    )
                } else {
                    ReaderUtils.reportEventWithParams(
                        "",
                        mapOf(
                            "bookId" to readingBook!!.bookId,
                            "bookName" to readingBook!!.bookName,
                            "chapterId" to pageLoader.chapterId
                        )
                    )
                }
            }

            override fun onAdShow() {
                if (chargeUser) {
                    ReaderUtils.reportEventWithParams(
                        "",
                        mapOf(
                            "bookId" to readingBook!!.bookId,
                            "bookName" to readingBook!!.bookName,
                            "chapterId" to pageLoader.chapterId,
                            "chapterName" to pageLoader.chapterName,
                            "userMode" to payType
                        )
                    )
                } else {
                    ReaderUtils.reportEventWithParams(
                        "",
                        mapOf(
                            "bookId" to readingBook!!.bookId,
                            "bookName" to readingBook!!.bookName,
                            "chapterId" to pageLoader.chapterId
                        )
                    )
                }
                hideLoading()
            }

            override fun onError(errorCode: Int, error: String) {
                hideLoading()
                ToastUtils.showToast(
                    "",
                    false
                )
            }

            override fun onVideoComplete() {
                pageLoader.changeStatus(PageStatus.STATUS_LOADING)  // the text is awaited; loadState reopens it
                performUnlock(readingBook!!.bookId, pageLoader.chapterId)
                hideLoading()
            }

            override fun onNoAd() {
                hideLoading()
            }

            override fun onVideoError() {
                hideLoading()
                ToastUtils.showToast(
                    "",
                    false
                )
            }
        }))
        // This report is sent as soon as the loader is posted, before any ad result.
        ReaderUtils.reportEventWithParams(
            "",
            mapOf(
                "bookId" to readingBook!!.bookId,
                "bookName" to readingBook!!.bookName,
                "abtest" to unlockStyle
            )
        )
    }

    /**
     * 请求章节解锁信息
     */
    fun requestUnlockChapter(chapterId: Long) {
        // Loading is shown only for the current chapter, so next-chapter prefetches run without
        // the loading overlay.
        if (chapterId == pageLoader.chapterId) {
            showLoading()
        }
        AppConfig.postTask(LoadUnlockInfoTask(viewModel, readingBook!!.bookId, chapterId))
    }

    /**
     * 自动加入书架
     */
    override fun addBookToShelf(book: ReadingBook?): Boolean {
        // The book argument is not used; collBook is added instead. On success the shelf menu
        // entry is greyed with the night or day disabled colour. Without collBook the result is
        // false.
        if (collBook != null) {
            val result = viewModel.addToShelf(collBook!!)
            if (result) {
                if (ReaderConfig.getInstance().isNightMode) {
                    findViewById<TextView>(R.id.addToShelf)
                        .setTextColor(ContextCompat.getColor(this, R.color.reader_menu_text_disabled_night))
                } else {
                    findViewById<TextView>(R.id.addToShelf)
                        .setTextColor(ContextCompat.getColor(this, R.color.reader_menu_text_disabled))
                }
            }
            return result
        }
        return false
    }

    fun onUnlockInfoLoaded(unlockInfo: UnlockChapterInfoBean) {
        // This first check picks which UnlockPageRunnable variant is posted to the lock view (0
        // when unlockable, 1 otherwise) and hides or shows the lock texts; the second check
        // chooses the interaction.
        if (unlockInfo.canUnlock()) {
            findViewById<View>(R.id.lock_info).visibility = View.INVISIBLE
            findViewById<View>(R.id.tips).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.derderLayout).visibility = View.GONE
            unLockView.post(UnlockPageRunnable(0, this))
        } else {
            if (isAdvertPayType()) {
                showUnlockButton()
            }
            unLockView.post(UnlockPageRunnable(1, this))
        }

        if (unlockInfo.canUnlock()) {
            // Without auto-unlock and without a pending paid request, the unlock layout asks for
            // confirmation. It shows the cost (unlockCredit) and the balance (credit) highlighted,
            // with auto-unlock pre-checked.
            if (!BookPrefs.isAutoUnlockNextChapter() && !unlockRequested) {
                (unlockLayout.findViewById<View>(R.id.curChapterCoin) as TextView)
                    .text = ReaderUtils.highlightText(
                    "" + unlockInfo.unlockCredit.toString() + "",
                    unlockInfo.unlockCredit.toString(),
                    "", 15
                )
                (unlockLayout.findViewById<View>(R.id.coinCount) as TextView)
                    .text = ReaderUtils.highlightText(
                    "" + unlockInfo.credit.toString() + "",
                    unlockInfo.credit.toString(),
                    "", 15
                )
                (unlockLayout.findViewById<View>(R.id.autoUnlock) as CheckedTextView).isChecked = true
                unlockLayout.visibility = View.VISIBLE
                findViewById<View>(R.id.unlock).visibility = View.VISIBLE
            } else {
                // Otherwise the request flag is consumed and the chapter unlocks directly with
                // auto set; debug builds also show a toast when the auto-unlock preference caused
                // this.
                unlockRequested = false
                performUnlock(readingBook!!.bookId, pageLoader.chapterId, true)
                if (AppConfig.debugMode && BookPrefs.isAutoUnlockNextChapter()) {
                    ToastUtils.showToast("\u5df2\u4e3a\u60a8\u81ea\u52a8\u89e3\u9501", false)
                }
            }
        } else {
            // When the chapter cannot be unlocked, ad-type readers get unlockFailed set plus the
            // slide hint or the button. Others get the pay layout with the same figures, and
            // RechargeAmountsLoader is posted when selectedUnlock is set.
            if (isAdvertPayType()) {
                unlockFailed = true
                if (isSlideStyle()) {
                    startSlideHint()
                } else {
                    findViewById<View>(R.id.unlock).visibility = View.VISIBLE
                }
            } else {
                (payLayout.findViewById<View>(R.id.curChapterCoin) as TextView)
                    .text = ReaderUtils.highlightText(
                    "" + unlockInfo.unlockCredit.toString() + "",
                    unlockInfo.unlockCredit.toString(),
                    "", 15
                )
                (payLayout.findViewById<View>(R.id.coinCount) as TextView)
                    .text = ReaderUtils.highlightText(
                    "" + unlockInfo.credit.toString() + "",
                    unlockInfo.credit.toString(),
                    "", 15
                )
                if (payLayout.selectedUnlock) {
                    AppConfig.postTask(RechargeAmountsLoader(payLayout))
                }
                payLayout.visibility = View.VISIBLE
                findViewById<View>(R.id.unlock).visibility = View.VISIBLE
            }
        }
    }

    /**
     * lastSaveTime is updated after every call that is not skipped, even without a collBook, so
     * throttling applies either way.
     */
    private var lastSaveTime = 0L
    /**
     * 保存阅读历史
     */
    fun saveReadingProgress(startChapterId: Long, chapterPos: Long,
                            bookSerial: Int, force: Boolean = false) {
        // 非强制保存时，3 秒内只保存一次
        if (!force && System.currentTimeMillis() - lastSaveTime < 3000) return
        // Example: with saves at t=0 and t=2999 ms, the second is skipped; a save at t=3000 passes
        // because the gap is not below 3000. The position is written into collBook before the task
        // is posted.
        collBook?.let {
            it.curChapterId = startChapterId
            it.curChapterOffset = chapterPos
            it.curChapterSerial = bookSerial
            AppConfig.postTask(SaveProgressTask(viewModel, it))
        }
        lastSaveTime = System.currentTimeMillis()
    }

    /** The book's last page is behind: the reader tail, with books of its category. */
    fun openReaderTail() {
        // Publish status is true only when collBook's status is PUBLISHING, and false when
        // collBook is null; the category id falls back to 0.
        startActivity(Intent(this, RecommendBooksActivity::class.java)
                .putExtra("extra|book_name", readingBook!!.bookName)
                .putExtra("extra|book_publish_status", collBook?.bookStatus == CollBookBean.Status.PUBLISHING)
                .putExtra("ex|book_id", readingBook!!.bookId)
                .putExtra("ex|category_id", collBook?.bookCategoryId ?: 0L))
    }

    fun performUnlock(bookId: Long, chapterId: Long, auto: Boolean = false) {
        // auto is forwarded to UnlockChapterTask; onUnlockInfoLoaded passes true when it unlocks
        // without confirmation.
        AppConfig.postTask(UnlockChapterTask(viewModel, auto, bookId, chapterId))
    }

    fun showLoading(message: String = "") {
        // Shows the overlay synchronously, whereas hideLoading is posted.
        findViewById<TextView>(R.id.loadingMessage).text = message
        findCachedViewById(R.id.loading).visibility = View.VISIBLE
    }

    fun hideLoading() {
        // HideLoadingTask goes through ToastUtils.mainHandler rather than running immediately, so
        // it lands after the current message even when called right after showLoading.
        ToastUtils.mainHandler.post(HideLoadingTask(this))
    }

    /**
     * 仍在加载中时切换为错误状态
     */
    fun onLoadTimeout() {
        // Acts only while the page is still loading, so a load that already finished or failed is
        // left alone. Otherwise the page turns to error and the load listener gets
        // onLoadComplete(false).
        if (pageLoader.status == PageStatus.STATUS_LOADING) {
            pageLoader.changeStatus(PageStatus.STATUS_ERROR)
            pageLoader.loadListener.onLoadComplete(false)
        }
    }

    fun canSlideToUnlock(): Boolean {
        // Uses the same condition as isSlideStyle, and returns true only while the current
        // chapter's unlock info is missing or says it cannot be unlocked.
        if (isAdvertPayType() && Objects.equals(unlockStyle, "slide")) {
            val unlockInfo = curChapterUnlockInfo
            if (unlockInfo == null || !unlockInfo.canUnlock()) {
                return true
            }
        }
        return false
    }

    fun setPageTips(text: String?) {
        pageLoader.setTips(text)
    }

    /**
     * 根据页面状态显示错误页或锁章页
     */
    fun updateStatusViews() {
        // Error shows only the error overlay. Locked shows the lock overlay and fetches unlock
        // info unless an ad unlock failed before. Any other status hides both and, once per
        // checkNextChapter, handles the next chapter.
        if (pageLoader.status == PageStatus.STATUS_ERROR) {
            errorView.visibility = View.VISIBLE
            unLockView.visibility = View.INVISIBLE
        } else if (pageLoader.status == PageStatus.STATUS_LOCKED) {
            unLockView.visibility = View.VISIBLE
            errorView.visibility = View.INVISIBLE
            if (!unlockFailed) {
                requestUnlockChapter(pageLoader.chapterId)
            }
        } else {
            unLockView.visibility = View.INVISIBLE
            errorView.visibility = View.INVISIBLE
            if (checkNextChapter) {
                // With auto-unlock on and the new current chapter locked, cached next info whose
                // id now equals the current chapter is applied at once; otherwise the current
                // chapter's info is fetched. With no cached info nothing happens.
                if (BookPrefs.isAutoUnlockNextChapter() && pageLoader.isCurChapterLocked()) {
                    val unlockInfo = nextChapterUnlockInfo
                    if (unlockInfo != null) {
                        if (unlockInfo.chapterId == pageLoader.chapterId) {
                            onUnlockInfoLoaded(unlockInfo)
                        } else {
                            requestUnlockChapter(pageLoader.chapterId)
                        }
                    }
                } else if (nextChapterUnlockInfo == null) {
                    // Without that auto-unlock case, next-chapter info that is not yet cached is
                    // prefetched.
                    requestUnlockChapter(pageLoader.nextChapterId)
                }
                checkNextChapter = false
            }
        }
    }

    /**
     * 截取错误页或锁章页的图像，然后隐藏这两个视图
     */
    fun prepareStatusBitmaps() {
        // Each overlay is captured only when neither its cache nor its field holds a bitmap, so
        // repeated calls reuse the first capture; both live overlays are hidden afterwards
        // whatever the status.
        if (pageLoader.status == PageStatus.STATUS_ERROR) {
            if (errorPageCache.bitmap == null && errorPageBitmap == null) {
                errorPageBitmap = ReaderUtils.captureView(errorView, -1)
                errorPageCache.bitmap = errorPageBitmap
                pageLoader.refreshPage()
            }
        } else if (pageLoader.status == PageStatus.STATUS_LOCKED && lockPageCache.bitmap == null && lockPageBitmap == null) {
            captureLockPage()
        }
        errorView.visibility = View.INVISIBLE
        unLockView.visibility = View.INVISIBLE
    }
}
