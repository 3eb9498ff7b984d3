/*
 * Shows top-level book categories as pager tabs. initView calls loadCategories, which puts a
 * progress bar in loadingContainer and fetches the category tree on a background task. The result
 * comes back on the main thread. On success, populateTabs turns up to two categories into
 * CategoryListFragment tabs and the container is hidden; on failure, showNetError puts a retry
 * view in the container. View lookups go through getCachedView, whose cache is emptied when the
 * view is destroyed.
 */
package com.dalreria.reader.ui.bookcategory;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.ui.fragment.viewpager.FragmentPagerAdapter;
import com.dalreria.android.ui.fragment.viewpager.tabhost.TabFragmentPagerAdapter;
import com.dalreria.android.ui.fragment.viewpager.tabhost.TabHostFragment;
import com.dalreria.android.ui.widget.NetErrorView;
import com.dalreria.android.ui.widget.tab.PagerSlidingTabStrip;
import com.dalreria.reader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.dalreria.android.core.api.ApiClient;
import app.permission.guide.ReaderUtils;
import app.text.util.StringUtils;
import app.ui.category.CategoryRetryListener;
import app.ui.pager.PagerWrapper;
import app.ui.pager.wrap.CommonViewPagerWrapper;
import util.AppUtils;
import model.TabFragmentInfo;
import util.ToastUtils;

public final class CategoryTabFragment extends TabHostFragment {

    /**
     * Tabs are not supplied here; populateTabs fills the adapter once the category request
     * succeeds.
     */
    @Override
    public List<TabFragmentInfo> getDelegates() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.f_tab_categroy;
    }

    /**
     * Stores the position, then reports the selected tab's title through ReaderUtils.reportEvent.
     */
    @Override
    public void setCurrentPosition(int position) {
        currentPosition = position;
        StringBuilder buff = StringUtils.newBuilder("");
        FragmentPagerAdapter adapter = pagerAdapter;
        PagerSlidingTabStrip.Tab tab;
        if (adapter instanceof TabFragmentPagerAdapter) {
            TabFragmentPagerAdapter tabAdapter = (TabFragmentPagerAdapter) adapter;
            tab = tabAdapter.getTab(position);
        } else {
            tab = null;
        }

        String tabTitle = tab.title;


        ReaderUtils.reportEvent(buff.append(tabTitle).toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the hierarchy being destroyed. Without clearing, a recreated
        // view would be served stale references.
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    /**
     * Can run again from the retry button. Each run empties the container first, so the progress
     * bar replaces any error view instead of stacking on it.
     */
    public final void loadCategories() {
        ((FrameLayout) getCachedView(R.id.loadingContainer)).removeAllViews();
        View progressView = AppUtils.inflateView((FrameLayout) getCachedView(R.id.loadingContainer), R.layout.view_loading_progress_bar);
        ((FrameLayout) getCachedView(R.id.loadingContainer)).addView(progressView);
        FrameLayout container = (FrameLayout) getCachedView(R.id.loadingContainer);
        container.setVisibility(View.VISIBLE);
        AppConfig.postTask(new Runnable() {
            @Override
            public final void run() {
                // Runs on the task posted through AppConfig. The network call stays off the main
                // thread, and only the result is posted back.
                ApiClient apiClient = new ApiClient();

                BookCategoryItemModel response;
                // Any of the three exception types leaves response null, which later shows the
                // error view instead of tabs.
                try {
                    response = apiClient.httpGet("/api/open/category/tree").getData(BookCategoryItemModel.class);
                } catch (InternalException | ApiException | HttpException e) {
                    e.printStackTrace();
                    response = null;
                }

                // A final copy is needed so the anonymous main-thread Runnable can capture the
                // result.
                final BookCategoryItemModel result = response;

                ToastUtils.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // The request can finish after the fragment is detached. The result is
                        // then dropped, because the views and adapter may no longer be usable.
                        if (!isAdded()) {
                            return;
                        }

                        if (result != null) {
                            populateTabs(result.getChildList());
                            FrameLayout loadingContainer = (FrameLayout) getCachedView(R.id.loadingContainer);
                            loadingContainer.setVisibility(View.GONE);
                        } else {
                            showNetError();
                        }

                    }
                });
            }
        });
    }

    /**
     * Builds one TabFragmentInfo per kept category, then installs the list in the adapter. For
     * example, categories [A, B, C] give tabs A and B. C is still iterated but skipped, and a null
     * list gives no tabs.
     */
    private void populateTabs(List categories) {
        List delegates = new ArrayList(2);
        if (categories != null) {
            int index = 0;
            for (Iterator iterator = categories.iterator(); iterator.hasNext(); ++index) {
                Object item = iterator.next();

                BookCategoryItemModel category = (BookCategoryItemModel) item;
                // only the first two top-level categories become tabs
                if (index <= 1) {
                    PagerSlidingTabStrip.Tab tab = new PagerSlidingTabStrip.Tab(category.getName(), category.getName());
                    Bundle bundle = new Bundle();
                    // Each tab's fragment gets that category's children as a JSON string under
                    // "ex|category_list", using fastjson.
                    bundle.putString("ex|category_list", JSON.toJSONString(category.getChildList()));
                    TabFragmentInfo delegate = new TabFragmentInfo(tab, CategoryListFragment.class, bundle);
                    delegates.add(delegate);
                }
            }
        }

        PagerWrapper wrapper = pagerContainer;
        // Only a CommonViewPagerWrapper exposes its viewPager. That pager's child views are
        // removed before the new fragment list is set.
        if (wrapper instanceof CommonViewPagerWrapper) {
            PagerWrapper container = pagerContainer;
            if (container instanceof CommonViewPagerWrapper) {
                ((CommonViewPagerWrapper) container).viewPager.removeAllViews();
            }
        }

        // The adapter gets the new fragments first, so the tab strip refresh that follows reads
        // the updated tabs.
        pagerAdapter.setFragments(delegates);
        tabStrip.notifyDataSetChanged();
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        loadCategories();
    }

    /**
     * Replaces the container's contents with a NetErrorView. Its button listener is built with
     * this fragment.
     */
    private void showNetError() {
        ((FrameLayout) getCachedView(R.id.loadingContainer)).removeAllViews();
        NetErrorView netErrorView = new NetErrorView(getContext(), null);
        netErrorView.setOnButtonClickListener(new CategoryRetryListener(this));
        ((FrameLayout) getCachedView(R.id.loadingContainer)).addView(netErrorView);
        FrameLayout container = (FrameLayout) getCachedView(R.id.loadingContainer);
        container.setVisibility(View.VISIBLE);
    }

    public HashMap viewCache;

    /**
     * Returns null before the fragment has a view or after it is gone, and it does not cache that
     * null. A found view, or a null from findViewById, is stored by id.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * These static methods forward to the instance methods. They let code outside the class reach
     * the private showNetError and populateTabs.
     */
    public static final void reloadCategories(CategoryTabFragment fragment) {
        fragment.loadCategories();
    }

    public static final void showNetError(CategoryTabFragment fragment) {
        fragment.showNetError();
    }

    public static final void populateTabs(CategoryTabFragment fragment, List categories) {
        fragment.populateTabs(categories);
    }
}
