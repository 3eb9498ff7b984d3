/*
 * Base fragment that pairs a view pager with a sliding tab strip. After the parent's view setup,
 * initView binds the strip to the inherited pager container, animates bubble-style tabs when their
 * selection changes, and sends the strip's intercept callback to every registered interceptor
 * through dispatchInterceptor. getDefaultItem chooses which page opens first, and subclasses
 * supply the pages.
 */
package com.dalreria.android.ui.fragment.viewpager.tabhost;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.dalreria.android.R;
import com.dalreria.android.ui.fragment.viewpager.PagerFragment;
import com.dalreria.android.ui.fragment.viewpager.tabhost.bubble.BubbleView;
import com.dalreria.android.ui.widget.tab.PagerSlidingTabStrip;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import util.AppUtils;

import tabs.FragmentInfo;
import model.TabFragmentInfo;

/**
 * 翻页Fragment
 */
public abstract class TabHostFragment extends PagerFragment {
    /**
     * Null until initView finds the strip in the layout.
     */
    public PagerSlidingTabStrip tabStrip;
    /**
     * Interceptors told about each tab switch the strip reports. Because this is a HashSet, they
     * run in no fixed order and adding the same one twice keeps a single entry. Guard any changes
     * with the set's own lock, as dispatchInterceptor does.
     */
    public final Set<PagerSlidingTabStrip.OnTabInterceptor> interceptors = new HashSet<PagerSlidingTabStrip.OnTabInterceptor>();
    @Override
    public int getLayoutId() {
        return R.layout.ui_framework__fragment_common_tab;
    }
    /**
     * Falls back to page 0 when there is no adapter yet, when the adapter isn't a
     * TabFragmentPagerAdapter, or when no tab matches. For a tab adapter it starts at -1 and takes
     * the first TabFragmentInfo whose tab title equals the fixed text compared below, stopping at
     * the first hit.
     */
    @Override
    public int getDefaultItem() {
	    if (pagerAdapter != null) {
	    	int defaultIndex = 0;
		    if (pagerAdapter instanceof TabFragmentPagerAdapter) {
			    TabFragmentPagerAdapter tabAdapter = (TabFragmentPagerAdapter)this.pagerAdapter;
			    defaultIndex = -1;
			    if (!AppUtils.isEmpty(tabAdapter.fragmentDelegates) && !AppUtils.isEmptyText("")) {
				    for(int i = 0; i < tabAdapter.fragmentDelegates.size(); ++i) {
					    FragmentInfo delegate = tabAdapter.fragmentDelegates.get(i);
					    if (delegate instanceof TabFragmentInfo) {
						    PagerSlidingTabStrip.Tab tab = ((TabFragmentInfo)delegate).tab;
						    if (tab != null && "".equals(tab.title)) {
							    defaultIndex = i;
							    break;
						    }
					    }
				    }
			    }
		    }

            // A value of -1 here means no tab matched, so control drops to the final return 0.
            if (defaultIndex >= 0) {
			    return defaultIndex;
		    }
	    }

	    return 0;
    }

    /**
     * Runs the parent's setup first, then wires the strip. The listeners are attached before
     * setViewPager connects the strip to the inherited pager container.
     */
    @Override
    public void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        tabStrip = (PagerSlidingTabStrip)root.findViewById(R.id.tabs);
        tabStrip.setOnTabSelectChangeListener(new PagerSlidingTabStrip.OnTabSelectChangeListener() {
            public void onTabSelectChanged(int position, View tabView, boolean select) {
                // Only BubbleView tabs animate. The select or unselect animation resource is
                // loaded fresh on each change, and other tab views are left as they are.
                if (tabView instanceof BubbleView) {
                    if (select) {
	                    tabView.startAnimation(AnimationUtils.loadAnimation(tabView.getContext(), R.anim.ui_framework__tab_bubble_text_anim_select));
                    } else {
	                    tabView.startAnimation(AnimationUtils.loadAnimation(tabView.getContext(), R.anim.ui_framework__tab_bubble_text_anim_unselect));
                    }
                }

            }
        });
        // The strip gets one forwarder, which passes each intercept on to every entry in
        // interceptors.
        tabStrip.setInterceptor(new PagerSlidingTabStrip.OnTabInterceptor() {
            @Override
            public void intercept(int nextIndex, View nextView) {
                TabHostFragment.this.dispatchInterceptor(nextIndex, nextView);
            }
        });
        tabStrip.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {});
        tabStrip.setViewPager(super.pagerContainer);
    }

    /**
     * Calls each registered interceptor with the next index and view while holding the set's lock.
     * The lock is reentrant on the same thread, so an interceptor that adds to or removes from the
     * set during its call would break the iteration.
     */
    public final void dispatchInterceptor(int nextIndex, View nextView) {
        synchronized (interceptors) {
            if (!AppUtils.isEmpty(interceptors)) {
                Iterator<PagerSlidingTabStrip.OnTabInterceptor> iterator = interceptors.iterator();

	            while(iterator.hasNext()) {
		            PagerSlidingTabStrip.OnTabInterceptor interceptor = iterator.next();
		            interceptor.intercept(nextIndex, nextView);
	            }
            }
        }
    }
}
