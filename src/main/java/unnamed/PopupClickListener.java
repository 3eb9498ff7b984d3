/*
 * Drives the search browser's toolbar, with the action choosing what happens to the browser or its
 * WebView. The WebView is fetched on every click, even for actions that do not use it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.dalreria.reader.ui.bookstore.search.BookBrowser;

// 全网搜索工具栏按钮点击：0 关闭 1 收藏 2 后退 3 前进 4 刷新 5 菜单
public final class PopupClickListener implements View.OnClickListener {
    public final int action;
    public final BookBrowser browser;

    public PopupClickListener(int action, BookBrowser browser) {
        this.action = action;
        this.browser = browser;
    }

    @Override
    public final void onClick(View view) {
        WebView webView = BookBrowser.getWebView(browser);
        switch (action) {
            // Closing finishes the hosting activity; this is skipped when the browser is not
            // attached to one.
            case 0:
                Activity activity = browser.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            case 1:
                // Saves the URL the browser records as current, not the WebView's own URL.
                BookBrowser.addFavorite(browser, browser.currentUrl, true);
                break;
            case 2:
                // Back goes through the browser's own back handling instead of the WebView
                // directly.
                browser.handleBackPress();
                break;
            case 3:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case 4:
                webView.reload();
                break;
            // Any action other than 0 to 4, including 5, opens the menu popup.
            default:
                BookBrowser.showMenuPopup(browser);
        }
    }
}
