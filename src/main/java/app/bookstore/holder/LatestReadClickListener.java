/*
 * Handles a tap on a latest-read card in browser mode. It starts the in-app browser with the
 * model's chapter name as its target, then reports an event with the title and that same value
 * under URL.
 */
package app.bookstore.holder;

import android.content.Context;
import android.view.View;

import com.dalreria.reader.ui.bookstore.BookBrowserActivity;
import com.dalreria.reader.ui.bookstore.mvp.model.LatestReadModel;

import app.permission.guide.ReaderUtils;

import kotlin.Pair;

public final class LatestReadClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // The context comes from the holder's bound view.
        Context context = this.holder.view.getContext();
        BookBrowserActivity.startBrowser(context, this.model.getChapterName(), null);
        Pair firstPair = new Pair("title", this.model.getTitle());
        Pair secondPair = new Pair("URL", this.model.getChapterName());
        Pair[] eventPairs = new Pair[]{firstPair, secondPair};
        ReaderUtils.reportEventWithParams("", kotlin.collections.MapsKt.mapOf(eventPairs));
    }

    public LatestReadClickListener(LatestReadModel model, LatestReadHolder holder) {
        super();

        this.model = model;
        this.holder = holder;
    }

    public final LatestReadModel model;

    public final LatestReadHolder holder;
}
