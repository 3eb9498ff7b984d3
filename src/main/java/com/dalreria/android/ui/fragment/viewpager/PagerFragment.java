/*
 * Fragment that hosts a pager of child fragments. initView wraps the view_pager view, installs a
 * TabFragmentPagerAdapter filled from getDelegates, and selects either a saved position or
 * getDefaultItem. Selection events from either container kind update currentPosition. The host's
 * own load steps and the pager's scroll states are forwarded to the adapter, so child pages load
 * only while shown and idle. The selected position is saved under "last_selected_item_pos" and, on
 * restore, merged into that page's arguments.
 */
package com.dalreria.android.ui.fragment.viewpager;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalreria.android.R;
import com.dalreria.android.ui.fragment.AsyncLoadFragment;
import com.dalreria.android.ui.fragment.viewpager.tabhost.TabFragmentPagerAdapter;
import com.dalreria.android.ui.widget.CommonViewPager;
import com.dalreria.android.ui.widget.tab.container.FakePagerContainer;

import java.util.List;

import tabs.FragmentInfo;
import callbacks.BundleListener;
import app.ui.pager.PagerWrapper;
import app.ui.pager.listener.PageChangeListener;
import app.ui.pager.listener.PageSelectedListener;
import app.ui.pager.wrap.CommonViewPagerWrapper;

import util.AppUtils;

/**
 * <b>描述:</b>封装一个带FragmentPagerAdapter的FragmentPager组合
 * <p>
 */
public abstract class PagerFragment extends AsyncLoadFragment {
    /**
     * Either a wrapper around a CommonViewPager or the view itself when it implements
     * PagerWrapper.
     */
    public PagerWrapper pagerContainer;
    public FragmentPagerAdapter pagerAdapter;
    /**
     * Page last reported as selected, passed to the adapter as the visible page.
     */
    public int currentPosition;

    /**
     * Page descriptors; a null or empty list leaves the pager without pages.
     */
    public abstract List<? extends FragmentInfo> getDelegates();

    public int getDefaultItem() {
        return 0;
    }

    @CallSuper
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The layout must hold view_pager as one of these two kinds; any other view fails the
        // cast.
        View v = view.findViewById(R.id.view_pager);
        if (v instanceof CommonViewPager) {
            pagerContainer = new CommonViewPagerWrapper((CommonViewPager) v);
        } else {
            pagerContainer = (PagerWrapper) v;
        }
        pagerAdapter = new TabFragmentPagerAdapter(this.getActivity(), this.getChildFragmentManager());
        pagerAdapter.saveStates = true;
        List<? extends FragmentInfo> delegates = getDelegates();
        // The adapter is attached before pages are set, so the notifyDataSetChanged inside
        // setFragments rebuilds the pager.
        pagerContainer.setAdapter(pagerAdapter);
        if (!AppUtils.isEmpty(delegates)) {
            pagerAdapter.setFragments(getDelegates());
            currentPosition = getDefaultItem();
            // A position from the arguments or saved state wins over the default and is applied
            // without animation. The selection listeners are only registered below, so
            // currentPosition keeps the default value here.
            if (getArguments() != null && getArguments().containsKey("last_selected_item_pos")) {
                pagerContainer.setCurrentItemSmoothly(getArguments().getInt("last_selected_item_pos"), false);
            } else {
                pagerContainer.setCurrentItem(currentPosition);
            }
        }
        if (pagerContainer instanceof FakePagerContainer) {
            ((FakePagerContainer) pagerContainer).addPageSelectedListener(pageSelectedListener);
        } else if (pagerContainer instanceof CommonViewPagerWrapper) {
            ((CommonViewPagerWrapper) pagerContainer).addPageListener(pageChangeListener);
        }
        //ViewPager强制设置为可滑动
        if (pagerContainer instanceof CommonViewPagerWrapper) {
            ((CommonViewPagerWrapper) pagerContainer).viewPager.setScrollable(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_framework__fragment_common_view_pager;
    }

    @Override
    public void onPreLoad() {
        // Before loading, every child page is told it is hidden.
        pagerAdapter.updateUserVisibleHint(false, currentPosition);
    }

    @Override
    public void loadData() {
        // When the host loads, pages are made visible, with currentPosition treated as the
        // selected page.
        pagerAdapter.updateUserVisibleHint(true, currentPosition);
    }

    public int getCurrentItem() {
        // Before initView there is no container, so the default page is reported.
        return pagerContainer != null ? pagerContainer.getCurrentItem() : getDefaultItem();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the container's current item, or the default if the view was never built.
        outState.putInt("last_selected_item_pos", this.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // -1 marks no saved position. Otherwise the whole saved bundle is merged into that
            // page's arguments and the pager jumps to it.
            int currentItem = savedInstanceState.getInt("last_selected_item_pos", -1);
            if (currentItem != -1) {
                this.updateFragmentArgs(currentItem, savedInstanceState);
            }
        }

        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Example: stored args {a=1} and args {b=2} give {a=1, b=2} in the same stored Bundle, and on
     * a shared key the new value wins. A live fragment implementing BundleListener receives the
     * merged bundle. The pager moves to the page even when args is null.
     */
    public void updateFragmentArgs(int item, Bundle args) {
        if (args != null) {
            // merge into the arguments already kept for this page
            Bundle oldArgs = pagerAdapter.fragmentArgs.get(item);
            if (oldArgs != null) {
                oldArgs.putAll(args);
                args = oldArgs;
            }
            pagerAdapter.fragmentArgs.put(item, args);
            Fragment fragment = pagerAdapter.fragments.get(item);
            if (fragment instanceof BundleListener) {
                ((BundleListener) fragment).onArgs(args);
            }
        }
        pagerContainer.setCurrentItemSmoothly(item, false);
    }

    public Fragment getFragment(int position) {
        // Returns only pages currently cached by the adapter; otherwise, or before initView, it
        // returns null.
        return pagerAdapter != null ? pagerAdapter.fragments.get(position) : null;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }


    /**
     * FakePagerContainer事件回调
     */
    public PageSelectedListener pageSelectedListener = new PageSelectedListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentPosition(position);
        }
    };
    /**
     * CommonViewPager事件回调
     */
    public PageChangeListener pageChangeListener = new PageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setCurrentPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // ViewPager reports only idle, dragging and settling, so this is true only when idle.
            // Pages are hidden during a drag or settle and shown again when it stops, and because
            // the adapter ignores unchanged values, each transition acts once.
            PagerFragment.this.pagerAdapter.updateUserVisibleHint(state == ViewPager.SCROLL_STATE_IDLE || state != ViewPager.SCROLL_STATE_DRAGGING && state != ViewPager.SCROLL_STATE_SETTLING, currentPosition);
        }
    };
}
