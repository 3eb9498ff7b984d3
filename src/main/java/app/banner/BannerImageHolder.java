/*
 * Supplies each banner page as a plain image view. createView inflates one ImageView and keeps it
 * in a field, and onBind later loads the item's image URL into that same view with Glide, so
 * createView must run first.
 */
package app.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalreria.noval.R;
import com.dalreria.reader.main.model.StoreItemModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.zhpan.bannerview.holder.ViewHolder;

public class BannerImageHolder implements ViewHolder {

    public ImageView imageView;

    @Override
    public void onBind(Context context, Object data, int imageRes, int position) {
        // The cast assumes every banner datum is a StoreItemModel, and any other type throws
        // ClassCastException. A null datum leaves the image unchanged.
        StoreItemModel item = (StoreItemModel) data;

        if (item != null) {
            RequestManager requestManager = Glide.with(context);
            String imgUrl = item.getImgUrl();
            RequestBuilder<Drawable> requestBuilder = requestManager.load(imgUrl);
            requestBuilder.into(imageView);
        }
    }

    @Override
    public View createView(ViewGroup parent, Context context, int position) {
        // The view is inflated with attachToRoot false so the pager can attach it. The layout root
        // must be an ImageView, or the cast fails.
        imageView = (ImageView) LayoutInflater.from(context)
                .inflate(R.layout.item_banner_img, parent, false);

        return imageView;
    }

}
