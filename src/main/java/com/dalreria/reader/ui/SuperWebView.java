/*
 * A WebView that configures itself in every constructor. It enables JavaScript, storage, caching
 * and zoom, and sets a custom user agent. Its client keeps http, https and file links inside the
 * view and passes any other scheme to an external activity.
 */
package com.dalreria.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalreria.android.core.config.AppConfig;

import util.LogUtils;
import app.core.util.UserAgentUtils;

public class SuperWebView extends WebView {

  public SuperWebView(Context context) {
    super(context);
    initSettings();
  }

  public SuperWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initSettings();
  }

  public SuperWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initSettings();
  }

  @Override
  public void destroy() {
    // Child views are removed before super.destroy. Any exception from either call is logged and
    // not thrown, so the caller's teardown continues.
    try {
      removeAllViews();
      super.destroy();
    } catch (Exception e) {
      LogUtils.debugWithThrowable("e", e);
    }
  }

  public final void initSettings() {
    getSettings().setJavaScriptEnabled(true);
    getSettings().setAppCacheEnabled(true);
    getSettings().setDatabaseEnabled(true);

    getSettings().setGeolocationEnabled(true);
    // The directory comes from the application context, not this view's context, so every instance
    // shares the same cache path.
    getSettings().setAppCachePath(
        AppConfig.getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
    getSettings().setSupportZoom(true);
    getSettings().setBuiltInZoomControls(true);
    getSettings().setUseWideViewPort(true);
    getSettings().setLoadWithOverviewMode(true);
    getSettings().setAllowFileAccess(true);

    getSettings().setTextZoom(100);
    getSettings().setUserAgentString(UserAgentUtils.getUserAgent());
    getSettings().setDisplayZoomControls(false);
    // This setting sits in its own try/catch so that an exception is logged and the settings after
    // it are still applied.
    try {
      getSettings().setDomStorageEnabled(true);
    } catch (Exception e) {
      LogUtils.debugWithThrowable("默认替换", e);
    }

    // setMixedContentMode exists only from API 21, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
    getSettings().setMediaPlaybackRequiresUserGesture(false);

    // Drops any objects bound under these three names, so page scripts find nothing there.
    removeJavascriptInterface("searchBoxJavaBridge_");
    removeJavascriptInterface("accessibility");
    removeJavascriptInterface("accessibilityTraversal");

    // Later calls win: this overrides the setAllowFileAccess(true) above, so file access ends up
    // off along with both file-URL access settings.
    getSettings().setAllowFileAccess(false);
    getSettings().setAllowFileAccessFromFileURLs(false);
    getSettings().setAllowUniversalAccessFromFileURLs(false);

    setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // For http, https and file URLs, super returns false and the view loads the URL itself.
        // Any other scheme, such as tel:, goes to openExternalUrl, and returning true stops the
        // view from loading it.
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) || URLUtil.isFileUrl(url)) {
          return super.shouldOverrideUrlLoading(view, url);
        }

        openExternalUrl(SuperWebView.this, url);
        return true;
      }
    });
  }

  /**
   * Sends a browsable ACTION_VIEW intent. NEW_TASK lets it start even from a non-activity context.
   * Failures, such as no app handling the scheme, are logged and swallowed.
   */
  public static void openExternalUrl(SuperWebView superWebView, String url) {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setData(Uri.parse(url));
      Context context = superWebView.getContext();
      if (context != null) {
        context.startActivity(intent);
      }
    } catch (Exception e) {
      LogUtils.debugWithThrowable("e", e);
    }
  }
}
