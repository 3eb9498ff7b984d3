package app.bookstore.holder;

import android.graphics.Color;
import android.os.Build;

import com.dalreria.reader.ui.bookstore.mvp.model.LoopBannerModel;
import com.dalreria.reader.ui.bookstore.mvp.view.LoopBannerView;
import com.zhpan.bannerview.BannerViewPager;

import mvp.BasePresenter;

public final class BannerHolder extends BasePresenter<LoopBannerView, LoopBannerModel> {
    @Override
    public void bind(LoopBannerModel model) {
        if (model != null) {
            // set properties.
            BannerViewPager viewPager = ((LoopBannerView) this.view).getBannerViewPager();
            viewPager.g = true;
            viewPager.f = true;
            viewPager.c = 3000;
            viewPager.i = 2;
            int indicatorColor = Color.parseColor("");
            viewPager.k = Color.parseColor("");
            viewPager.j = indicatorColor;
            viewPager.f = true;
            viewPager.r = BannerHolderFactory.INSTANCE;

            int offset = util.AppUtils.dpToPx(5.0F);
            if (Build.VERSION.SDK_INT >= 21) {
                viewPager.setClipToOutline(true);
                viewPager.setOutlineProvider(new y.n.a.e.b(offset));
            }

            viewPager.n = new BannerPageClickListener(model);
            viewPager.a(model.getItemList());
        }
    }

    public BannerHolder(LoopBannerView view) {
        super(view);
    }
}
