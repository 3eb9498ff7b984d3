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
import kotlin.jvm.internal.Intrinsics;
import util.ArrayUtils;
import mvp.BasePresenter;

public final class StoreItemPresenter extends BasePresenter<ShuangwenItemView, StoreItemModel> {

    public StoreItemPresenter(@NotNull ShuangwenItemView view) {
        super(view);
    }

    public final void bind(StoreItemModel model, @DrawableRes int background, int textColor) {
        Intrinsics.checkNotNullExpressionValue(this.view, "view");
        ((TextView) ((ShuangwenItemView)this.view).findCachedViewById(com.dalreria.reader.R.id.title)).setTextColor(textColor);
        Intrinsics.checkNotNullExpressionValue(this.view, "view");
        ((TextView) ((ShuangwenItemView)this.view).findCachedViewById(com.dalreria.reader.R.id.subTitle)).setTextColor(textColor);
        Intrinsics.checkNotNullExpressionValue(this.view, "view");
        LinearLayout layout = ((ShuangwenItemView)this.view);
        Intrinsics.checkNotNullExpressionValue(this.view, "view");
        layout.setBackground(ContextCompat.getDrawable(((ShuangwenItemView)this.view).getContext(), background));
        this.bind(model);
    }

    @Override
    public void bind(final StoreItemModel model) {
        if (model != null) {
            TextView textView;
            Intrinsics.checkNotNullExpressionValue(this.view, "view");
            textView = ((TextView) ((ShuangwenItemView)this.view).findCachedViewById(com.dalreria.reader.R.id.title));
            Intrinsics.checkNotNullExpressionValue(textView, "view.title");
            textView.setText(model.getName());
            Intrinsics.checkNotNullExpressionValue(this.view, "view");
            textView = ((TextView) ((ShuangwenItemView)this.view).findCachedViewById(com.dalreria.reader.R.id.subTitle));
            Intrinsics.checkNotNullExpressionValue(textView, "view.subTitle");
            textView.setText(model.getDescription());
            Intrinsics.checkNotNullExpressionValue(this.view, "view");
            ReaderUtils.loadImageInto(((ImageView) ((ShuangwenItemView)this.view).findCachedViewById(com.dalreria.reader.R.id.bookLogo)), model.getImgUrl(), 0);
            ((ShuangwenItemView)this.view).setOnClickListener(new View.OnClickListener() {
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
