package app.bookstore.holder;

import app.banner.BannerImageHolder;

import y.n.a.d.a;
import y.n.a.d.b;

public final class BannerHolderFactory<VH extends b<Object>> implements a {
    @Override
    public b a() {
        b holder = (b) (new BannerImageHolder());
        return holder;
    }

    public static final BannerHolderFactory INSTANCE = new BannerHolderFactory<>();
}
