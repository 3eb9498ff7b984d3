/*
 * Fills one store item row from a StoreItemModel: title, subtitle and cover image, plus a click
 * action that opens the item's link and reports an event carrying its module id and name. The
 * three-argument bind recolours both text views and swaps the row background, then hands off to
 * the one-argument bind for content, so styling and content can be applied together or content
 * alone.
 */
package app.bookstore.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.dalreria.reader.main.model.StoreItemModel;
import com.dalreria.reader.ui.bookstore.mvp.view.ShuangwenItemView;

import org.jetbrains.annotations.NotNull;

import app.permission.guide.ReaderUtils;
import kotlin.Pair;
import util.ArrayUtils;
import mvp.BasePresenter;

public final class StoreItemPresenter extends BasePresenter<ShuangwenItemView, StoreItemModel> {

    public StoreItemPresenter(@NotNull ShuangwenItemView view) {
        super(view);
    }

    /**
     * background must be a drawable resource id; textColor is a packed colour int applied to the
     * title and subtitle only, not the cover image.
     */
    public final void bind(StoreItemModel model, @DrawableRes int background, int textColor) {
        ((TextView) this.view.findCachedViewById(com.dalreria.reader.R.id.title)).setTextColor(textColor);
        ((TextView) this.view.findCachedViewById(com.dalreria.reader.R.id.subTitle)).setTextColor(textColor);
        LinearLayout layout = this.view;
        layout.setBackground(ContextCompat.getDrawable(this.view.getContext(), background));
        this.bind(model);
    }

    @Override
    public void bind(final StoreItemModel model) {
        // A null model leaves the row untouched, including any click listener set by an earlier
        // bind.
        if (model != null) {
            TextView textView;
            textView = ((TextView) this.view.findCachedViewById(com.dalreria.reader.R.id.title));
            textView.setText(model.getName());
            textView = ((TextView) this.view.findCachedViewById(com.dalreria.reader.R.id.subTitle));
            textView.setText(model.getDescription());
            ReaderUtils.loadImageInto(((ImageView) this.view.findCachedViewById(com.dalreria.reader.R.id.bookLogo)), model.getImgUrl(), 0);
            // A new listener replaces the previous one, so a recycled row opens the link of the
            // model bound last.
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ReaderUtils.navigateToUri(model.getClickUrl());
                    Pair[] pairs = new Pair[] {new Pair<>("moduleId", model.getModuleId()), new Pair<>("itemName", model.getName())};
                    ReaderUtils.reportEventWithParams("", ArrayUtils.toMap(pairs));
                }
            });
        }

    }
}
