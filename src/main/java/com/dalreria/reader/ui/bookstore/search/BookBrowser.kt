/*
 * Runs a web search inside a fragment. onCreate reads the base URL and keywords from the arguments
 * and loads a fade animation. initView then builds the WebView, wires the toolbar buttons and
 * loads the search page. The companion functions act on a given BookBrowser from outside: progress
 * display, the menu popup, saving favorites and tracking. They read the lateinit webView and
 * progressAnim, so they rely on onCreate and initView having run.
 */
package com.dalreria.reader.ui.bookstore.search

import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.edit
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.permission.guide.ReaderUtils
import app.search.web.BookLongClickListener
import app.search.web.BrowserChromeClient
import app.search.web.BrowserWebView
import app.search.web.BrowserWebViewClient
import app.search.web.DismissDialogClickListener
import app.search.web.SaveBrowserRecordTask

import com.dalreria.android.core.config.AppConfig
import com.dalreria.android.ui.fragment.BaseFragment
import com.dalreria.reader.R

import util.AppUtils
import util.ToastUtils

import util.ArrayUtils

import java.util.concurrent.TimeUnit

import unnamed.PopupClickListener
import unnamed.SearchPopupClickListener

/**
 * Hosts an in-app WebView search. The page loaded is baseUrl followed directly by the URL-encoded keyWords, with
 * no separator added.
 */
class BookBrowser : BaseFragment() {
  /**
   * Created in initView rather than inflated from the layout, so reading it before initView
   * throws.
   */
  lateinit var webView: WebView
  private var baseUrl: String = ""
  private var keyWords: String = ""
  private var lastUrl: String? = null
  @JvmField var currentUrl: String? = null
  @JvmField var pageTitle: String? = null
  @JvmField var targetUrl: String? = null
  override fun getLayoutId(): Int {
    return R.layout.f_book_browser
  }

  /**
   * Returns true when the WebView handled back by going one page back, and false when its history
   * is empty and the host must handle back itself.
   */
  fun handleBackPress(): Boolean {
    if (webView.canGoBack()) {
      webView.goBack()
      return true
    }
    return false
  }

  /**
   * Reports the event with currentUrl split into host, path and query, and sends any null part as
   * an empty string; nothing is sent when currentUrl is null, and exceptions from parsing or
   * reporting are swallowed.
   */
  fun trackPageView(action: String) {
    currentUrl?.let {
      try {
        val uri = Uri.parse(it)
        uri?.let {
          ReaderUtils.reportEventWithParams(
            action,
            ArrayUtils.toMap(
              *arrayOf(
                "host" to (uri.host ?: ""),
                "path" to (uri.path ?: ""),
                "query" to (uri.query ?: "")
              )
            )
          )
        }
      } catch (e: Exception) {
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.apply {
      // The default ends in "word=", so keyWords, URL-encoded, becomes the query value.
      baseUrl = getString("url", this@BookBrowser.getString(R.string.store_web_search_url))
      keyWords = getString("key_words", "")
      // The suffix is added only to non-blank keywords, so an empty key_words loads baseUrl with
      // nothing appended.
      if (!keyWords.isNullOrBlank()) {
        keyWords = keyWords + "小说"
      }
    }
    // Loaded here because updateProgress applies it once progress reaches 100.
    progressAnim = AnimationUtils.loadAnimation(context, R.anim.webview_progress_dismiss) as AlphaAnimation
    currentUrl = baseUrl
    // Runs before any page loads, so this first event describes baseUrl alone.
    trackPageView("搜索结果-全网搜索-展示")
  }

  private lateinit var progressAnim: AlphaAnimation

  override fun initView(rootView: View, savedInstanceState: Bundle?) {
    val context = context!!
    // Falls back to the application context if building with the fragment's context throws
    // Resources.NotFoundException.
    webView = try {
      BrowserWebView(context)
    } catch (e: Resources.NotFoundException) {
      BrowserWebView(context.applicationContext)
    }
    val layoutParams = ViewGroup.MarginLayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )
    layoutParams.bottomMargin = AppUtils.dpToPx(48.0f)
    layoutParams.topMargin = AppUtils.dpToPx(48.0f)
    webView.layoutParams = layoutParams
    val lpWeb = RelativeLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )
    // Keeps the WebView between the title view and the bottom bar, so it fills only the space
    // between them.
    lpWeb.addRule(RelativeLayout.BELOW, com.dalreria.noval.R.id.titleView)
    lpWeb.addRule(RelativeLayout.ABOVE, R.id.bottomBar)
    webView.layoutParams = lpWeb
    rootView.findViewById<ViewGroup>(R.id.container)?.apply {
      // Index 0 makes the WebView the first child, drawn beneath its siblings in the container.
      addView(webView, 0)
    }
    webView.webViewClient = BrowserWebViewClient(this)
    webView.webChromeClient = BrowserChromeClient(this)
    if (AppConfig.debugMode) {
      requireView().findViewById<TextView>(R.id.titleTextView).setOnLongClickListener(
        BookLongClickListener(this)
      )
    }
    // All six buttons share one listener class; the index from 0 to 5 tells it which button was
    // pressed.
    requireView().findViewById<ImageView>(R.id.close).setOnClickListener(PopupClickListener(0, this))
    requireView().findViewById<ImageView>(R.id.like).setOnClickListener(PopupClickListener(1, this))
    requireView().findViewById<ImageView>(R.id.back).setOnClickListener(PopupClickListener(2, this))
    requireView().findViewById<ImageView>(R.id.prev).setOnClickListener(PopupClickListener(3, this))
    requireView().findViewById<ImageView>(R.id.refresh).setOnClickListener(PopupClickListener(4, this))
    requireView().findViewById<ImageView>(R.id.menu).setOnClickListener(PopupClickListener(5, this))
    webView.loadUrl(baseUrl + Uri.encode(keyWords))
    val now = System.currentTimeMillis()
    val preferences = AppUtils.getPrefs("sp_book")
    // The tips dialog shows at most once per 24 hours. A missing timestamp reads as 0, so the
    // first launch qualifies, while a time stored at 10:00 blocks it until 10:00 the next day.
    if (now - preferences.getLong("sp|browser_tips_dialog_show_time", 0) >= TimeUnit.DAYS.toMillis(
        1
      )
    ) {
      // The time is stored before the dialog shows, so a dialog closed at once still starts the
      // 24-hour wait.
      AppUtils.getPrefs("sp_book")
        .edit { putLong("sp|browser_tips_dialog_show_time", System.currentTimeMillis()) }
      Dialog(this.context!!, R.style.core__dialog).apply {
        setContentView(R.layout.dialog_browser_tips)
        findViewById<View>(R.id.textView7).setOnClickListener(DismissDialogClickListener(this))
        show()
      }
    }
  }

  companion object {
    @JvmStatic
    fun updateProgress(browser: BookBrowser, progress: Int) {
      // Views are touched only while the fragment is added and not detached.
      if (!browser.isAdded || browser.isDetached
      ) return
      // At 100 the bar fades out with progressAnim and is hidden; any other value, such as 40,
      // shows it. The value itself is set in both cases.
      if (progress == 100) {
        browser.view?.findViewById<ProgressBar>(R.id.webViewProgress)?.animation =
          browser.progressAnim
        browser.view?.findViewById<ProgressBar>(R.id.webViewProgress)?.visibility =
          View.INVISIBLE
      } else {
        browser.view?.findViewById<ProgressBar>(R.id.webViewProgress)?.visibility =
          View.VISIBLE
      }
      browser.view?.findViewById<ProgressBar>(R.id.webViewProgress)?.progress = progress
    }

    @JvmStatic
    fun showMenuPopup(browser: BookBrowser) {
      //填充popupMenu的布局
      val popupView: View =
        LayoutInflater.from(browser.context).inflate(R.layout.browser_popup_window, null)
      //设置弹出窗口
      val popupMenu = PopupWindow(
        popupView,
        AppUtils.dpToPx(150.0f), AppUtils.dpToPx(158.0f),
      )

      //给弹出框内控件设置事件
      popupView.findViewById<View>(R.id.favorite).setOnClickListener(
        SearchPopupClickListener(
          0,
          browser,
          popupMenu
        )
      )
      // Each of the three items gets its index and the popup itself, so a click can act on the
      // popup too.
      popupView.findViewById<View>(com.dalreria.noval.R.id.history).setOnClickListener(
        SearchPopupClickListener(
          1,
          browser,
          popupMenu
        )
      )
      popupView.findViewById<View>(com.dalreria.noval.R.id.feedback).setOnClickListener(
        SearchPopupClickListener(
          2,
          browser,
          popupMenu
        )
      )
      // A background together with outside-touchable and focusable lets a tap outside the popup
      // close it.
      popupMenu.setBackgroundDrawable(BitmapDrawable())
      popupMenu.isOutsideTouchable = true
      popupMenu.isTouchable = true
      popupMenu.isFocusable = true
      //PopupWindow在特定位置显示，相对于menu
      popupMenu.showAsDropDown(
        browser.requireView().findViewById(R.id.menu),
        -AppUtils.dpToPx(80.0f),
        -(browser.requireView().findViewById<ImageView>(R.id.menu).height) - AppUtils.dpToPx(158.0f)
      )
    }

    @JvmStatic
    fun addFavorite(browser: BookBrowser, url: String?, showToast: Boolean) {
      // Only the blank page is skipped; a null url still reaches the save task.
      if (url == "about:blank") return
      // The record is saved whatever showToast is; the flag governs only the toast and the
      // broadcast.
      AppConfig.postTask(SaveBrowserRecordTask(browser, url, showToast))
      if (showToast) {
        ToastUtils.showToast("已将链接收藏到书架", false)
        // Tells receivers registered in the app for this action that favorites changed; context!!
        // throws if the fragment is not attached.
        LocalBroadcastManager.getInstance(browser.context!!)
          .sendBroadcast(Intent("com.dalreria.reader.ACTION_BROWSER_FAVORITE_CHANGED"))
      }
    }

    @JvmStatic
    fun getWebView(browser: BookBrowser): WebView {
      return browser.webView
    }

    @JvmStatic
    fun trackPage(browser: BookBrowser, action: String) {
      browser.trackPageView(action)
    }
  }
}
