/*
 * Sets up the banner pager of a loop-banner view from a model. It turns on auto-play and looping,
 * sets the indicator colors, rounds the corners, installs the shared image-holder factory and a
 * click listener bound to the model, and then creates pages from the model's item list. A null
 * model leaves the pager untouched.
 */
package app.bookstore.holder;

import android.os.Build;

import androidx.core.content.ContextCompat;

import com.dalreria.reader.R;
import com.dalreria.reader.ui.bookstore.mvp.model.LoopBannerModel;
import com.dalreria.reader.ui.bookstore.mvp.view.LoopBannerView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.provider.RoundViewOutlineProvider;

import mvp.BasePresenter;

public final class BannerHolder extends BasePresenter<LoopBannerView, LoopBannerModel> {
    @Override
    public void bind(LoopBannerModel model) {
        if (model != null) {
            // set properties.
            BannerViewPager viewPager = this.view.getBannerViewPager();
            viewPager.setAutoPlay(true);
            // The pager waits 3000 ms between automatic page turns.
            viewPager.setInterval(3000);
            viewPager.setIndicatorGravity(2);
            int indicatorColor = ContextCompat.getColor(viewPager.getContext(), R.color.banner_indicator_normal);
            viewPager.setIndicatorColor(indicatorColor,
                    ContextCompat.getColor(viewPager.getContext(), R.color.banner_indicator_checked));
            viewPager.setCanLoop(true);
            viewPager.setHolderCreator(BannerHolderFactory.INSTANCE);

            int offset = util.AppUtils.dpToPx(5.0F);
            // Outline clipping exists only from API 21, so older devices keep square corners. The
            // radius is 5 dp converted to pixels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewPager.setClipToOutline(true);
                viewPager.setOutlineProvider(new RoundViewOutlineProvider(offset));
            }

            viewPager.setOnPageClickListener(new BannerPageClickListener(model));
            // The pages are created last so that every setting above is in place when they are
            // built.
            viewPager.create(model.getItemList());
        }
    }

    public BannerHolder(LoopBannerView view) {
        super(view);
    }
}
