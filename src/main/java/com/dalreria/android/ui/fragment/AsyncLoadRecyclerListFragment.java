/*
 * Paged list fragment built on a SmartRefreshLayout around a RecyclerView, with a loading
 * container that covers the list for loading, empty and network-error states. loadData and
 * pull-to-refresh both go through a lazily built PagingController, which reports to pageCallback.
 * Successes reach onDataLoaded, which merges the page into the adapter's list and switches
 * load-more off when a page is short or the model says no more remain. The refreshing and
 * loadingMore flags record which gesture is pending, so the matching finish call on the refresh
 * layout is made once.
 */
package com.dalreria.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dalreria.android.R;
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;
import com.dalreria.android.ui.fetcher.page.PageModel;
import com.dalreria.android.ui.fragment.view.CommonRefreshFooter;
import com.dalreria.android.ui.fragment.view.CommonRefreshHeader;
import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.android.ui.widget.NetErrorView;

import java.util.List;

import util.NetworkUtils;

import listeners.ErrorReloadListener;
import listeners.LoadMoreClickListener;
import listeners.ReloadClickListener;

import paging.PageLoader;
import paging.PagingController;

import util.AppUtils;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 通用fragment可显示分页列表数据
 * 子类可以重写的：
 * 1. {@link AsyncLoadFragment#getLayoutId()}
 * 2. {@link AsyncLoadFragment#loadData()}
 * 3. {@link AsyncLoadRecyclerListFragment#initView(View, Bundle)}
 * 4. {@link #createAdapter()}
 * 5. {@link #onDataLoaded(PageModel, List)}
 * 6. {@link #getEmptyMessageId()}
 * 7. {@link #getStartPage()}
 * 8. {@link #getPageSize()}
 * 9. {@link #createDataSource()}
 * 10. {@link #mergeData(List, List, PageModel)}
 *
 */
public abstract class AsyncLoadRecyclerListFragment<M extends BaseModel>
        extends AsyncLoadFragment {
    public PagingController<M> pageLoader;
    public BaseRecycleAdapter<M> adapter;
    public FrameLayout loadingContainer;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public List<M> pageData;
    public boolean refreshing;
    public boolean loadingMore;

    public RefreshFooter footer;
    public PageModel.PageMode pageMode = PageModel.PageMode.CURSOR;

    /**
     * Callback for the page loader. Results go to onDataLoaded. onEmpty ends any pending refresh
     * as failed, then shows a status screen for the first page or a retry snackbar for later
     * pages.
     */
    public PageLoader.Callback<M> pageCallback = new PageLoader.Callback<M>() {
        @Override
        public void onSuccess(PageModel pageModel, List<M> models) {
            onDataLoaded(pageModel, models);
        }

        @Override
        public void onEmpty(PageModel pageModel) {
            if (refreshing) {
                refreshing = false;
                refreshLayout.finishRefresh(false);
            }
            if (isFirstPage(pageModel)) {
                hideStatus();

                // hideStatus has already run before this check; only the status screens below need
                // the fragment attached, for getString and the context.
                if (!isAdded()) {
                    return;
                }
                // With a connection, an empty first page shows as no data with a reload tap;
                // without one, a network error view replaces the container content and hides the
                // list.
                if (NetworkUtils.isConnected()) {
                    showStatus(R.drawable.img_status_no_data,
                            getString(getEmptyMessageId()),
                            new ReloadClickListener(AsyncLoadRecyclerListFragment.this));
                } else {
                    loadingContainer.removeAllViews();
                    NetErrorView errorView = new NetErrorView(getContext(), null);
                    errorView.setOnButtonClickListener(
                            new ErrorReloadListener(AsyncLoadRecyclerListFragment.this));
                    loadingContainer.addView(errorView);
                    loadingContainer.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (loadingMore) {
                    loadingMore = false;
                    refreshLayout.finishLoadMore(false);
                }
                // 显示加载更多的错误提示
                Snackbar snackbar =
                        AppUtils.makeErrorSnackbar(recyclerView, R.string.ui_framework__loading_more_error);
                snackbar.setAction(R.string.ui_framework__retry, new LoadMoreClickListener(AsyncLoadRecyclerListFragment.this));
                snackbar.show();
            }
        }
    };

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        refreshLayout = findView(R.id.refresh_layout);
        loadingContainer = rootView.findViewById(R.id.ui_framework__loading_container);
        recyclerView = findView(R.id.recycler_view);

        // recycleView设置Layout
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        Context context = getContext();
        // A null context skips the custom header; the footer below is created regardless.
        CommonRefreshHeader header =
                context == null ? null : new CommonRefreshHeader(context);
        if (header != null) {
            refreshLayout.setRefreshHeader(header); //设置下拉刷新Header
        }
        footer = new CommonRefreshFooter(getContext());
        refreshLayout.setRefreshFooter(footer); //设置上拉加载Footer
        // onDataLoaded turns load-more off after a short or final page, and refreshData turns it
        // back on.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableScrollContentWhenLoaded(false);
        // 内容已创建时同步更新其设置
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        // 设置加载更多监听后同步更新加载更多开关
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Sets loadingMore before asking for the next page; onDataLoaded and onEmpty read it
            // to finish the load-more animation once.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 加载更多
                loadingMore = true;
                getPageLoader().loadNextPage();
            }
        });

        // onDataLoaded reads adapter.data, so loading must not deliver results before this
        // assignment.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_fragment_async_load_recycler_view;
    }

    public int getEmptyMessageId() {
        return R.string.ui_framework__loading_empty_data_message;
    }

    @Override
    public void onPreLoad() {
        // hideStatus clears any earlier status view before the loading view is added, so the
        // container holds a single child.
        hideStatus();
        if (loadingContainer == null || recyclerView == null) {
            return;
        }
        recyclerView.setVisibility(View.INVISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);
        View loadingView =
                AppUtils.inflateView(loadingContainer, R.layout.ui_framework__view_loading);
        loadingContainer.addView(loadingView);
    }

    public int getStartPage() {
        return 1;
    }

    public abstract PageModel.PageMode getPageMode();

    public int getPageSize() {
        return 20;
    }

    @Override
    public void loadData() {
        // The first call builds the loader, whose initial page or cursor is set in getPageLoader.
        getPageLoader().refresh();
    }

    @NonNull
    public abstract BaseRecycleAdapter<M> createAdapter();

    @NonNull
    public abstract PageLoader<M> createDataSource();


    public void hideStatus() {
        if (loadingContainer == null || recyclerView == null) {
            return;
        }
        loadingContainer.removeAllViews();
        loadingContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showNoData() {
        if (!isAdded()) {
            return;
        }
        showStatus(R.drawable.img_status_no_data,
                AppUtils.getString(getEmptyMessageId()),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tryLoad();
                    }
                });
    }

    public void refreshData() {
        refreshing = true;
        // Resets to the start page before the refresh, so in PAGE mode mergeData inserts the
        // result at index 0 and isFirstPage holds for it.
        getPageLoader().setPage(getStartPage());
        getPageLoader().refresh();

        // Re-enables the load-more that a short or final page had switched off.
        refreshLayout.setEnableLoadMore(true);
    }

    public void onDataLoaded(PageModel pageModel, List<M> models) {
        hideStatus();
        if (refreshing) {
            refreshing = false;
            refreshLayout.finishRefresh();
        }
        // finishLoadMore() passes the remainder of 300 minus the time since the last open, clamped
        // to 0..300 and shifted left 16 bits. For example, 120 ms gives 180 << 16.
        if (loadingMore) {
            loadingMore = false;
            // 结束加载更多，延时最多300毫秒
            refreshLayout.finishLoadMore();
        }

        if (AppUtils.isNotEmpty(models)) {
            // 有数据时
            pageData = adapter.data;
            // mergeData inserts the new page into the adapter's current list; pageData only holds
            // the result for this hand-off and is cleared after setData.
            pageData = mergeData(pageData, models, pageModel);
            adapter.setData(pageData);
            pageData = null;
            // hasMore() is a nullable Boolean; when the model gives no answer, the page size check
            // below decides.
            if (pageModel.hasMore() != null) {
                boolean hasMore = pageModel.hasMore();
                // 设置是否已无更多数据
                footer.setNoMoreData(!hasMore);
                if (!pageModel.hasMore()) {
                    // 没有更多数据时关闭上拉加载更多
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                // size >= pageSize => hasMore
                // size < pageSize => noMore
                int pageSize = pageModel.getPageSize();
                if (models.size() < pageSize) {
                    // noMore
                } else {
                    // hasMore
                }
            }
            // A page shorter than the page size is taken as the last one. With a page size of 20,
            // a page of 12 items turns load-more off even when hasMore is null.
            if (models.size() < pageModel.getPageSize()) {
                // 关闭上拉加载更多
                refreshLayout.setEnableLoadMore(false);
            }
        } else if (isFirstPage(pageModel)) {
            // 无数据 && 首页 展示空白页
            showNoData();
        } else {
            // 无数据 && 不是首页
            footer.setNoMoreData(true);
            // 关闭上拉加载更多
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * In CURSOR mode the first page is the one requested without a cursor; in PAGE mode it is the
     * page equal to getStartPage().
     */
    public final boolean isFirstPage(PageModel pageModel) {
        if (pageModel.getPageMode() == PageModel.PageMode.CURSOR) {
            return pageModel.getCursor() == null;
        } else {
            return pageModel.getPage() == getStartPage();
        }
    }

    @NonNull
    public List<M> mergeData(List<M> currentData, @NonNull List<M> moreData, @NonNull PageModel page) {
        int index = 0;
        if (page.getPageMode() == PageModel.PageMode.PAGE) {
            int pageSize = page.getPageSize();
            int currentPage = page.getPage();
            // Each page maps to a fixed offset. With start page 1 and page size 20, page 3 gets
            // index (3 - 1) * 20 = 40.
            index = (currentPage - getStartPage()) * pageSize;
        } else {
            // A null cursor means the first page, which goes at index 0; later cursor pages go
            // after the current items.
            if (page.getCursor() != null) {
                index = currentData.size();
            }
        }
        return AppUtils.insertAll(currentData, moreData, index);
    }

    public void showStatus(int imageRes, String text, View.OnClickListener listener) {
        if (loadingContainer == null || recyclerView == null) {
            return;
        }
        recyclerView.setVisibility(View.INVISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);
        // This adds to the container without clearing it. onEmpty and onDataLoaded run hideStatus
        // before reaching here.
        View emptyView = AppUtils.inflateView(loadingContainer, R.layout.ui_framework__empty);
        ImageView imageView = emptyView.findViewById(R.id.ui_framework__empty_view_image);
        TextView textView = emptyView.findViewById(R.id.ui_framework__empty_view_text);

        // A non-positive image resource hides the image, and empty text leaves the text view as
        // inflated.
        if (imageRes > 0) {
            imageView.setImageResource(imageRes);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (AppUtils.isNotEmptyText(text)) {
            textView.setText(text);
        }
        emptyView.setOnClickListener(listener);
        loadingContainer.addView(emptyView);
    }

    public PagingController<M> getPageLoader() {
        // Built once, on first use. getPageMode and createDataSource are called only then, so
        // later changes to what they return have no effect.
        if (pageLoader == null) {
            pageMode = getPageMode();
            PageModel pageModel;
            // A page size of 0 falls back to the controller's initial model instead of a sized
            // one.
            if (getPageSize() != 0) {
                pageModel = PagingController.createModel(pageMode, getPageSize());
                pageLoader = new PagingController<>(pageModel,
                        createDataSource(), pageCallback);
            } else {
                pageModel = PagingController.createInitialModel(pageMode);
                pageLoader = new PagingController<>(pageModel,
                        createDataSource(), pageCallback);
            }
            // CURSOR mode starts with a null cursor, which isFirstPage treats as the first page;
            // PAGE mode starts at getStartPage().
            if (pageMode == PageModel.PageMode.CURSOR) {
                pageLoader.setCursor(null);
            } else {
                pageLoader.setPage(getStartPage());
            }
        }

        return pageLoader;
    }
}
