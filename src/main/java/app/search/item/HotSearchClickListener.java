/*
 * Handles a click on a hot search entry by opening its click URL and then reporting an event with
 * the entry's name under the hotWord key.
 */
package app.search.item;

import android.view.View;

import java.util.Map;

import app.permission.guide.ReaderUtils;
import util.ArrayUtils;

import com.dalreria.reader.ui.bookstore.search.mvp.HotSearchItemModel;

import kotlin.Pair;

public final class HotSearchClickListener implements View.OnClickListener {
    public final HotSearchItemModel model;

    @Override
    public final void onClick(View view) {
        ReaderUtils.navigateToUri(model.getClickUrl());
        String name = model.getName();
        // The map holds a single entry, so the report carries only the name.
        Map<String, String> params = ArrayUtils.toMap(new Pair("hotWord", name));
        ReaderUtils.reportEventWithParams("", params);
    }

    public HotSearchClickListener(HotSearchItemModel model) {
        this.model = model;
    }
}
