/*
 * Binds the shelf's go-to-book-store item: it shows or hides the no-data image according to the
 * model, then installs a GotoBookStoreClickListener. The image lookup is memoized in the item
 * view's viewCache map, keyed by view id, so findViewById runs only on the first bind of that
 * view.
 */
package app.bookshelf.holder;

import android.view.View;
import android.widget.ImageView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.R;
import com.dalreria.reader.ui.bookshelf.mvp.ShelfGotoBookStoreItemModel;
import com.dalreria.reader.ui.bookshelf.mvp.ShelfGotoBookStoreItemView;

import java.util.HashMap;

import mvp.BasePresenter;

public final class ShelfGotoBookStorePresenter extends BasePresenter {
    public ShelfGotoBookStorePresenter(ShelfGotoBookStoreItemView view) {
        super(view);
    }

    @Override
    public void bind(BaseModel baseModel) {
        ShelfGotoBookStoreItemModel model = (ShelfGotoBookStoreItemModel) baseModel;
        if (model != null) {
            ShelfGotoBookStoreItemView itemView = (ShelfGotoBookStoreItemView) view;
            int imgNoData = R.id.imgNoData;
            // Look the image up through the item view's view cache
            if (itemView.viewCache == null) {
                itemView.viewCache = new HashMap<>();
            }
            View cached = (View) itemView.viewCache.get(imgNoData);
            // A cache miss looks the view up and stores it, so later binds reuse the same
            // ImageView.
            if (cached == null) {
                cached = itemView.findViewById(imgNoData);
                itemView.viewCache.put(imgNoData, cached);
            }
            ImageView imageView = (ImageView) cached;
            // GONE, so the image takes no space when it is hidden.
            imageView.setVisibility(model.isShowNoDataImage() ? View.VISIBLE : View.GONE);
        }
        ((ShelfGotoBookStoreItemView) view).setOnClickListener(new GotoBookStoreClickListener(this));
    }
}
