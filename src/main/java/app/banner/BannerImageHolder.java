package app.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalreria.noval.R;
import com.dalreria.reader.main.model.StoreItemModel;

import y.b.a.e;
import y.b.a.f;
import com.zhpan.bannerview.holder.ViewHolder;

public class BannerImageHolder implements ViewHolder {

    public ImageView imageView;

    @Override
    public void onBind(Context context, Object data, int imageRes, int position) {
        StoreItemModel item = (StoreItemModel) data;

        if (item != null) {
            f requestManager = y.b.a.b.b(context);
            String imgUrl = item.getImgUrl();
            e requestBuilder = new e(requestManager.a, requestManager, Drawable.class, requestManager.b);
            requestBuilder.F = imgUrl;
            requestBuilder.I = true;
            requestBuilder.a(imageView);
        }
    }

    @Override
    public View createView(ViewGroup parent, Context context, int position) {
        imageView = (ImageView) LayoutInflater.from(context)
                .inflate(R.layout.item_banner_img, parent, false);

        return imageView;
    }

}
