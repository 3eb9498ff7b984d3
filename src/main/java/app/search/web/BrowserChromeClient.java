/*
 * Relays WebView loading progress and page titles to the owning BookBrowser. Each progress tick
 * updates the browser's progress display, and once loading completes the loading overlay is hidden
 * after a short delay. The received title is stored on the browser, where SaveBrowserRecordTask
 * reads it when building a record.
 */
package app.search.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dalreria.reader.R;
import com.dalreria.reader.ui.bookstore.search.BookBrowser;

public final class BrowserChromeClient extends WebChromeClient {
    public final BookBrowser browser;

    public BrowserChromeClient(final BookBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onProgressChanged(final WebView view, final int newProgress) {
        super.onProgressChanged(view, newProgress);
        BookBrowser.updateProgress(this.browser, newProgress);
        // Progress can reach 100 more than once, which queues more than one hide; the 1500 ms
        // delay keeps the overlay up briefly after loading ends.
        if (newProgress >= 100) {
            BookBrowser.getWebView(this.browser).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    LinearLayout loading = (LinearLayout) BrowserChromeClient.this.browser.findView(R.id.loading);
                    if (loading != null) {
                        // INVISIBLE keeps the overlay's space in the layout, unlike GONE.
                        loading.setVisibility(View.INVISIBLE);
                    }

                }
            }, 1500L);
        }

    }

    @Override
    public final void onReceivedTitle(final WebView view, final String title) {
        super.onReceivedTitle(view, title);
        this.browser.pageTitle = title;
    }
}
