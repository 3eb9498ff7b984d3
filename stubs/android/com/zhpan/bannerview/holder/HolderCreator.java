// Stand-in for zhpan BannerViewPager 2.x HolderCreator (library not served): makes one ViewHolder per page.
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
