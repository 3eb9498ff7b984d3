/*
 * Handles the three items of the search popup menu shown over BookBrowser. Each mode opens one
 * screen: favorites through MainActivity, browsing history through BookRecordActivity, or a
 * feedback page carrying the browser's current URL. It then closes the popup and reports an event
 * named for that item.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dalreria.reader.main.MainActivity;
import com.dalreria.reader.ui.bookshelf.record.BookRecordActivity;
import com.dalreria.reader.ui.bookstore.search.BookBrowser;
import com.dalreria.reader.ui.my.feedback.FeedbackActivity;

import app.permission.guide.ReaderUtils;

// 全网搜索弹窗菜单项点击
public final class SearchPopupClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MainActivity.Companion.start(((BookBrowser) this.target).getContext(), 2, true);
                ((PopupWindow) this.popup).dismiss();
                ReaderUtils.reportEvent("全网搜索-点击查看收藏");
                return;
            case 1:
                Context context = ((BookBrowser) this.target).getContext();
                // A null context skips only the screen launch; the popup is still dismissed and
                // the event still reported.
                if (context != null) {
                    Intent intent = new Intent(context, BookRecordActivity.class);
                    intent.putExtra("tab", 1);
                    context.startActivity(intent);
                }

                ((PopupWindow) this.popup).dismiss();
                ReaderUtils.reportEvent("全网搜索-点击浏览历史");
                return;
            case 2:
                FeedbackActivity.FeedbackLauncher feedback = FeedbackActivity.Companion;
                BookBrowser browser = (BookBrowser) this.target;
                // currentUrl is read at click time, so feedback gets whatever value it holds when
                // the item is tapped.
                feedback.start(browser.getContext(), browser.currentUrl, true);
                ((PopupWindow) this.popup).dismiss();
                ReaderUtils.reportEvent("全网搜索-点击举报反馈");
                return;
            default:
                throw null;
        }
    }

    /**
     * The target must be a BookBrowser and the popup a PopupWindow; both are cast on each click,
     * so a wrong type fails only then.
     */
    public SearchPopupClickListener(int mode, Object target, Object popup) {
        super();
        this.mode = mode;
        this.target = target;
        this.popup = popup;
    }

    public final int mode;
    public final Object target;
    public final Object popup;
}
