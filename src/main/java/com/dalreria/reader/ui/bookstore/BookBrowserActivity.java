/*
 * Hosts one BookBrowser fragment that shows web pages, passing an optional url and key words from
 * the launching intent into the fragment's arguments. startBrowser builds that intent. onCreate
 * creates the fragment, stores it in the browser field and installs it with replaceFragment. Later
 * intents delivered to onNewIntent reuse the same fragment and load their url into its webView.
 * Back presses go to the fragment first, and the activity closes only when the fragment does not
 * consume them. The browser field must be set by onCreate before either of those methods runs, or
 * they throw.
 */
package com.dalreria.reader.ui.bookstore;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.dalreria.android.ui.activity.BaseActivity;
import com.dalreria.reader.ui.bookstore.search.BookBrowser;

import util.AppUtils;

public final class BookBrowserActivity extends BaseActivity {

  /**
   * Does nothing when context is null. A null url or keyWords is still put as an extra and reads
   * back as null.
   */
  public static final void startBrowser(Context context, String url, String keyWords) {
    if (context != null) {
      Intent intent = new Intent(context, BookBrowserActivity.class);
      intent.putExtra("url", url);
      intent.putExtra("key_words", keyWords);
      AppUtils.startActivitySafely(context, intent);
    }
  }

  public BookBrowser browser;

  @Override
  public String getPageName() {
    return "全网搜索";
  }

  @Override
  public void onBackPressed() {
    BookBrowser browser = this.browser;
    if (browser == null) {
      // The helper throws an exception naming the property, so the throw below is never reached.
      Intrinsics.throwUninitializedPropertyAccessException("browser");
      throw null;
    } else if (!browser.handleBackPress()) {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String url = this.getIntent().getStringExtra("url");
    String keyWords = this.getIntent().getStringExtra("key_words");
    BookBrowser browser = new BookBrowser();
    Bundle arguments = new Bundle();
    // Only non-null extras become arguments, so the fragment sees a missing key rather than a null
    // value.
    if (keyWords != null) {
      arguments.putString("key_words", keyWords);
    }

    if (url != null) {
      arguments.putString("url", url);
    }

    browser.setArguments(arguments);
    // The field is assigned here so that back presses and new intents reach the same fragment
    // instance.
    this.browser = browser;
    this.replaceFragment(browser);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent != null) {
      BookBrowser browser = this.browser;
      if (browser == null) {
        Intrinsics.throwUninitializedPropertyAccessException("browser");
        throw null;
      }

      String url = intent.getStringExtra("url");
      // An intent without a url leaves the current page unchanged; key_words in a new intent are
      // not read.
      if (url != null) {
        WebView webView = browser.webView;
        if (webView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("webView");
          throw null;
        }
        webView.loadUrl(url);
      }
    }
  }
}
