package app.bookstore.holder;

import android.view.View;

import com.dalreria.reader.main.model.StoreItemModel;
import com.dalreria.reader.ui.bookstore.mvp.model.IconTextModel;

import app.permission.guide.ReaderUtils;

import kotlin.Pair;

/**
 * This is the handler for the various icons on the icon bar. Each icon is a clickable link.
 */
public final class IconClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        StoreItemModel item = this.model.getItemList().get(this.index);
        // Interpret the click uri
        ReaderUtils.navigateToUri(item.getClickUrl());

        // Pair values for the event tracking
        Pair firstPair = new Pair("moduleId", this.model.getModuleId());
        item = this.model.getItemList().get(this.index);
        Pair secondPair = new Pair("itemName", item.getName());
        Pair[] pairs = new Pair[]{firstPair, secondPair};

        // Report event data
        ReaderUtils.reportEventWithParams("", kotlin.collections.MapsKt.mapOf(pairs));
    }

    public IconClickListener(int index, IconTextModel model) {
        super();

        this.index = index;
        this.model = model;
    }

    public final int index;

    public final IconTextModel model;
}
