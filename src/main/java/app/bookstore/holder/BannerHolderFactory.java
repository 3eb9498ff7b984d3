/*
 * Stateless factory that the banner pager calls for holders. Each call returns a fresh
 * BannerImageHolder, so the single INSTANCE can be shared.
 */
package app.bookstore.holder;

import app.banner.BannerImageHolder;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

public final class BannerHolderFactory<VH extends ViewHolder<Object>> implements HolderCreator {
    @Override
    public ViewHolder createViewHolder() {
        ViewHolder holder = new BannerImageHolder();
        return holder;
    }

    public static final BannerHolderFactory INSTANCE = new BannerHolderFactory<>();
}
