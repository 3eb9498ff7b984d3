/*
 * Handles a tap on a banner page. It looks up the item at the tapped position in the model's list,
 * navigates to that item's click URI, and then reports a tracking event with the item's module id
 * and name.
 */
package app.bookstore.holder;

import com.dalreria.reader.main.model.StoreItemModel;
import com.dalreria.reader.ui.bookstore.mvp.model.LoopBannerModel;
import com.zhpan.bannerview.BannerViewPager;

import app.permission.guide.ReaderUtils;
import kotlin.Pair;

public final class BannerPageClickListener implements BannerViewPager.OnPageClickListener {

    @Override
    public final void onPageClick(int pos) {
        // A null item list throws NullPointerException instead of ignoring the tap. pos must be a
        // valid index into the list.
        if (this.model.getItemList() != null) {
            // Interpret event uri.
            StoreItemModel item = model.getItemList().get(pos);
            ReaderUtils.navigateToUri(item.getClickUrl());

            // pairs for tracker event
            Pair firstPair = new Pair("moduleId", this.model.getItemList().get(pos).getModuleId());
            item = this.model.getItemList().get(pos);
            Pair secondPair = new Pair("itemName", item.getName());
            Pair[] pairs = new Pair[]{firstPair, secondPair};

            // report event.
            ReaderUtils.reportEventWithParams("", kotlin.collections.MapsKt.mapOf(pairs));
        } else {
            throw new NullPointerException();
        }
    }

    public BannerPageClickListener(LoopBannerModel model) {
        super();
        this.model = model;
    }

    public final LoopBannerModel model;
}
