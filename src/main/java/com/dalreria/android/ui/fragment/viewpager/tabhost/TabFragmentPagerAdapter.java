/*
 * Pager adapter that also serves as the tab strip's tab provider, so the strip can ask it for a
 * tab at each page position. Each page's tab comes from its entry in the inherited
 * fragmentDelegates list.
 */
package com.dalreria.android.ui.fragment.viewpager.tabhost;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.dalreria.android.ui.fragment.viewpager.FragmentPagerAdapter;
import com.dalreria.android.ui.widget.tab.PagerSlidingTabStrip;

import util.AppUtils;

import tabs.FragmentInfo;
import model.TabFragmentInfo;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabProvider {
    public TabFragmentPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    /**
     * Returns null when the delegate list is empty, when position is outside 0..size-1, or when
     * that entry is a plain FragmentInfo rather than a TabFragmentInfo; with three delegates, for
     * example, position 3 gives null.
     */
    @Override
    public PagerSlidingTabStrip.Tab getTab(int position) {
        if (AppUtils.isEmpty(fragmentDelegates)) {
            return null;
        } else {
            if (position >= 0 && position < fragmentDelegates.size()) {
                FragmentInfo delegate = fragmentDelegates.get(position);
                if (delegate instanceof TabFragmentInfo) {
                    return ((TabFragmentInfo)delegate).tab;
                }
            }

            return null;
        }
    }
}
