/*
 * Drives the BookBrowser as pages load. Page start records the current URL and shows the loading
 * overlay; page finish injects a helper script, saves the page through addFavorite and logs a page
 * view. Link handling keeps browsing on the host of the first network link followed, which is held
 * in the browser's targetUrl; clearing targetUrl lets the next link set a new anchor host.
 */
package app.search.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dalreria.reader.R;
import com.dalreria.reader.ui.bookstore.search.BookBrowser;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BrowserWebViewClient extends WebViewClient {

    public final BookBrowser browser;

    public BrowserWebViewClient(final BookBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onPageCommitVisible(final WebView view, final String url) {
        super.onPageCommitVisible(view, url);
        if (url != null && StringsKt.contains(url, "", false)) {
            this.browser.targetUrl = null;
        }
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        // webView is a late-initialised property, so reading it before the browser assigns it
        // throws instead of yielding null.
        WebView webView = this.browser.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }
        // Injects the search helper script into the loaded page.
        webView.loadUrl("javascript:(function() {  var scriptTag = document.createElement('script');  scriptTag.type = 'text/javascript';  scriptTag.src = 'https://static-cdn.bookapp.example/reader-search/index.js?r=' + Date.now();  document.body.appendChild(scriptTag);})();");
        // The saved record needs a non-null URL, so a missing one is replaced before saving.
        String safeUrl = url;
        if (url == null) {
            safeUrl = "";
        }

        // Passes false as the favorite flag, so the finished page is not recorded as a favorite.
        BookBrowser.addFavorite(this.browser, safeUrl, false);
        this.browser.trackPageView("");
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.browser.currentUrl = url;
        LinearLayout loading = (LinearLayout) this.browser.findView(R.id.loading);
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Schemes other than http and https are swallowed: returning true stops the WebView from
        // loading them.
        if (!URLUtil.isNetworkUrl(url)) {
            return true;
        }
        if (url != null) {
            if (StringsKt.contains(url, "", false)) {
                this.browser.targetUrl = null;
                return super.shouldOverrideUrlLoading(view, url);
            }
            // The first link followed becomes the anchor; every later link is compared against its
            // host until targetUrl is cleared.
            if (this.browser.targetUrl == null) {
                this.browser.targetUrl = url;
                return super.shouldOverrideUrlLoading(view, url);
            }
            // Block navigation that leaves the host of the first loaded URL.
            Uri uri = Uri.parse(url);
            Uri targetUri = Uri.parse(this.browser.targetUrl);
            // Example: anchor on host A, link to host B; the hosts differ, so true cancels the
            // load, while a link within host A falls through to false and loads normally.
            if (!Objects.equals(uri.getHost(), targetUri.getHost())) {
                return true;
            }
        }
        return false;
    }
}
