package app.bookstore.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalreria.reader.R;

import com.dalreria.reader.main.model.StoreItemModel;
import com.dalreria.reader.ui.bookstore.mvp.model.IconTextModel;
import com.dalreria.reader.ui.bookstore.mvp.view.IconTextView;

import java.util.Iterator;

import app.permission.guide.ReaderUtils;
import mvp.BasePresenter;

/**
 * This presenter handles link menu bar icons
 */
public final class IconTextHolder extends BasePresenter<IconTextView, IconTextModel> {
    /**
     * Initializes the icon bar with clickable links
     *
     * @param model The model data for the view
     */
    @Override
    public void bind(IconTextModel model) {
        if (model != null) {
            Iterator iterator = kotlin.ranges.RangesKt.until(0, ((IconTextView) this.view).getChildCount()).iterator();

            // Loop through the ui elements and populate them with data
            while (iterator.hasNext()) {
                int i = ((kotlin.collections.IntIterator) iterator).nextInt();
                View cell = ((IconTextView) this.view)
                        .getChildAt(i);
                ImageView icon = (ImageView) cell.findViewById(R.id.icon);
                Object item = model.getItemList().get(i);
                ReaderUtils.loadImageInto(icon, ((StoreItemModel) item).getImgUrl(), 0);
                TextView name = (TextView) cell.findViewById(com.dalreria.noval.R.id.name);
                item = model.getItemList().get(i);
                name.setText((CharSequence) ((StoreItemModel) item).getName());
                cell.setOnClickListener(new IconClickListener(i, model, this));
            }
        }
    }

    public IconTextHolder(IconTextView view) {
        super(view);
    }
}
