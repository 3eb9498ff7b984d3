/*
 * Wraps the store's banner row and exposes its pager through the cached lookup inherited from
 * CachedViewLayout.
 */
package com.dalreria.reader.ui.bookstore.mvp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalreria.reader.R;
import com.zhpan.bannerview.BannerViewPager;

/** Book store banner row (layout_loop_banner) holding a looping BannerViewPager. */
public class LoopBannerView extends CachedViewLayout {
  public LoopBannerView(Context context) {
    super(context);
  }

  public LoopBannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @SuppressWarnings("rawtypes")
  public BannerViewPager getBannerViewPager() {
    // The first call searches for R.id.bannerViewPager and later calls reuse the cached view. The
    // cast is raw, so its type argument is unchecked.
    return (BannerViewPager) findCachedViewById(R.id.bannerViewPager);
  }
}
