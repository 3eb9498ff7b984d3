/*
 * Handles a tap on a browsing-record row. It first hands the record's URL to the presenter's
 * itemClicked callback. It then parses that URL and reports an event carrying the URL's host and
 * path, with the event name chosen by whether the record is a favorite.
 */
package app.bookshelf.holder;

import android.net.Uri;
import android.view.View;

import com.dalreria.reader.bean.BrowserRecordBean;

import kotlin.Pair;

import app.permission.guide.ReaderUtils;

public final class BrowserRecordClickListener implements View.OnClickListener {
    public final BrowserRecordItemPresenter presenter;
    public final BrowserRecordBean bean;

    public BrowserRecordClickListener(BrowserRecordItemPresenter browserRecordItemPresenter, BrowserRecordBean browserRecordBean) {
        this.presenter = browserRecordItemPresenter;
        this.bean = browserRecordBean;
    }

    @Override
    public final void onClick(View view) {
        // The callback runs before any parsing, so the tap is still delivered when the URL is
        // malformed or reporting throws.
        this.presenter.itemClicked.invoke(this.bean.getUrl());
        // Any exception is swallowed, including the NullPointerException that Uri.parse throws for
        // a null URL, so a reporting failure never reaches the click dispatcher.
        try {
            Uri uri = Uri.parse(this.bean.getUrl());
            if (uri != null) {
                String event = this.bean.isFavorite() ? "全网搜索-收藏链接-点击链接" : "最近阅读-浏览历史-点击链接";
                Pair[] pairs = new Pair[2];
                CharSequence host = uri.getHost();
                if (host == null) {
                    host = "";
                }
                pairs[0] = new Pair("host", host);
                // The host variable is reused for the path. When the URI has no path, its query is
                // sent instead, and an empty string is sent when both are missing.
                host = uri.getPath();
                if (host == null) {
                    host = uri.getQuery();
                }
                if (host == null) {
                    host = "";
                }
                pairs[1] = new Pair("path", host);
                ReaderUtils.reportEventWithParams(event, kotlin.collections.MapsKt.mapOf(pairs));
            }
        } catch (Exception e) {
        }
    }
}
