package app.bookstore.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalreria.reader.R;

import com.dalreria.reader.main.model.StoreItemModel;
import com.dalreria.reader.ui.bookstore.mvp.model.IconTextModel;
import com.dalreria.reader.ui.bookstore.mvp.view.IconTextView;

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
            int childCount = this.view.getChildCount();

            // Loop through the ui elements and populate them with data
            for (int i = 0; i < childCount; i++) {
                View cell = this.view
                        .getChildAt(i);
                ImageView icon = (ImageView) cell.findViewById(R.id.icon);
                StoreItemModel item = model.getItemList().get(i);
                ReaderUtils.loadImageInto(icon, item.getImgUrl(), 0);
                TextView name = (TextView) cell.findViewById(com.dalreria.noval.R.id.name);
                item = model.getItemList().get(i);
                name.setText(item.getName());
                cell.setOnClickListener(new IconClickListener(i, model));
            }
        }
    }

    public IconTextHolder(IconTextView view) {
        super(view);
    }
}
