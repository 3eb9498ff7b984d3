/*
 * Shows a paged list whose pages come through a PagingController, with a FrameLayout above the
 * list that switches between progress, empty and network-error views. initView builds the views
 * and adapter, getLoader builds the controller on first use, and loadData or reload fetch the
 * first page. The scroll listener drives onListScroll, which requests the next page near the end
 * of the list. Results return through pageListener to onLoadSuccess or onLoadError, which merge
 * items into the adapter and show or hide the loading-more footer. With caching on, pages that
 * arrive during a scroll wait in pendingItems until scrolling stops or the bottom is reached.
 */
package com.dalreria.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dalreria.android.R;
import com.dalreria.android.ui.fetcher.page.PageModel;
import com.dalreria.android.ui.fetcher.page.PageModel.PageMode;
import com.dalreria.android.ui.fragment.view.CommonRefreshHeader;
import com.dalreria.android.ui.fragment.view.ListBottomView;
import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.android.ui.widget.NetErrorView;

import java.util.ArrayList;
import java.util.List;

import util.AppUtils;

import lib.core.base.ui.adapter.ListAdapter;
import listeners.ErrorRetryListener;
import listeners.RefreshListener;
import paging.PageLoader;
import paging.PagingController;
import util.NetworkUtils;

public abstract class BaseAsyncLoadListFragment<M extends BaseModel> extends AsyncLoadFragment {

    /**
     * Bundle key for the list view's saved state; onCreate reads it back only when
     * shouldRestoreState is true, and the state is applied after the next successful load.
     */
    private static final String EXTRA_LIST_STATE = "wanda.feifan.intent.extra.LIST_STATE";

    /**
     * Container for the loading indicator, the empty view and the network error view
     */
    public FrameLayout loadingContainer;

    /**
     * Loading more indicator displayed on bottom of list view.
     */
    public ListBottomView bottomView;

    /**
     * Whether the loading more view has to be added again by showBottomView()
     */
    public boolean bottomPending;

    /**
     * A pending loaded item for cache data when scrolling
     *
     */
    public List<M> pendingItems;

    /**
     * Whether is current scrolling.
     */
    public boolean isScrolling;

    /**
     * Whether a preload of more data has been requested.
     */
    public boolean hasRequestedMore;

    /**
     * Null until getLoader first runs, which also sets pageMode.
     */
    public PagingController<M> loader;
    public ListAdapter<M> adapter;
    public SmartRefreshLayout refreshLayout;
    public ListView listView;
    /**
     * Overwritten with getPageMode() when the loader is built; mergeData and resetPaging branch on
     * it.
     */
    public PageMode pageMode = PageMode.CURSOR;
    /**
     * Taken from each non-empty page's hasMore, and set to false when that value is null.
     */
    public boolean hasMore = true;
    /**
     * Total row count at which the last load-more was requested; onListScroll requests again only
     * once the total exceeds it.
     */
    public int lastRequestCount;
    /**
     * Set when a page other than the first fails; onListScroll clears it once the user scrolls
     * back away from the end.
     */
    public boolean loadMoreFailed;
    /**
     * While true, the next load result ends the pull-to-refresh animation as success or failure.
     */
    public boolean isRefreshing;
    public Parcelable listState;
    /**
     * An empty result is handled as a failure: on the first page it shows the empty state, and on
     * later pages it shows the load-more error.
     */
    public PageLoader.Callback<M> pageListener = new PageLoader.Callback<M>() {

        @Override
        public void onSuccess(PageModel pageModel, List<M> entities) {
            onLoadSuccess(pageModel, entities);
        }

        @Override
        public void onEmpty(PageModel pageModel) {
            onLoadError(pageModel);
        }
    };

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView v, int first, int count, int total) {
            onListScroll(first, count, total);
        }

        @Override
        public void onScrollStateChanged(AbsListView v, int state) {
            // Fling is neither idle nor touch scroll, so it marks the list as scrolling without
            // calling onScrolling.
            boolean idle = state == SCROLL_STATE_IDLE;
            boolean byTouchScroll = (SCROLL_STATE_TOUCH_SCROLL == state);
            onScrollStateChange(idle, byTouchScroll);
        }
    };

    public abstract ListAdapter<M> createAdapter();

    public abstract PageLoader<M> createFetcher();

    public abstract PageMode getPageMode();

    /**
     * Starting cursor in cursor mode; pages whose cursor equals it are treated as the first page.
     */
    public String getCursor() {
        return null;
    }

    /**
     * First page number in page mode; mergeData also uses it as the base of the insert offset.
     */
    public int getFirstPage() {
        return 0;
    }

    /**
     * A size of 0 makes getLoader use the initial model; the size is also how far lastRequestCount
     * drops after a failed load-more.
     */
    public int getPageSize() {
        return 20;
    }

    public int getEmptyTextResId() {
        return R.string.mars_core_list_empty_tips;
    }

    public boolean shouldRestoreState() {
        return false;
    }

    public boolean isAutoLoadEnabled() {
        return true;
    }

    public boolean isCacheEnabled() {
        return false;
    }

    /**
     * Load-more is triggered only while the adapter holds more than this many items.
     */
    public int getMinItemCount() {
        return 0;
    }

    /**
     * With caching on, a preload starts once the last visible row is within this many rows of the
     * end.
     */
    public int getPreloadOffset() {
        return 15;
    }

    /**
     * Allows loading more data even if the last page reported no more data
     */
    public boolean isEmptyLoadAllowed() {
        return false;
    }

    @Override
    public void onPreLoad() {
        // Clears the container first because showLoadingProgress adds a view without removing
        // earlier ones.
        hideLoading();
        showLoadingProgress();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_framework__fragment_base_async_list;
    }

    /**
     * Sets up the refresh layout, the list view and its adapter.
     */
    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        loadingContainer = (FrameLayout) rootView.findViewById(R.id.loading_container);
        listView = (ListView) rootView.findViewById(R.id.list_view);

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        Context context = getContext();
        // The custom header is set only while the fragment has a context.
        CommonRefreshHeader header = context == null ? null : new CommonRefreshHeader(context);
        if (header != null) {
            refreshLayout.setRefreshHeader(header);
        }
        // The layout's own load-more is off; paging is driven by the scroll listener and the
        // footer view.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        bottomView = ListBottomView.inflate(rootView.getContext());
        addLoadingMoreView();


        adapter = createAdapter();
        onAdapterReady();
        // The footer is added before setAdapter so the list wraps the adapter with its footer.
        listView.addFooterView(bottomView);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnScrollListener(scrollListener);

        isScrolling = false;
        hasRequestedMore = false;
    }

    /**
     * Called after the adapter is created.
     */
    public void onAdapterReady() {
        //override this
    }

    public void onScrolling() {
    }

    public void onScrollIdle() {
        //override this
    }

    public void onRefreshComplete() {
        //override this;
    }

    public ListView getListView() {
        return listView;
    }

    public PagingController<M> getLoader() {
        if (loader == null) {
            pageMode = getPageMode();
            PagingController<M> loader;
            // A page size of 0 builds the model through createInitialModel instead of createModel.
            if (getPageSize() != 0) {
                loader = new PagingController<M>(
                        PagingController.createModel(pageMode, getPageSize()),
                        createFetcher(),
                        pageListener);
            } else {
                loader = new PagingController<M>(
                        PagingController.createInitialModel(pageMode),
                        createFetcher(),
                        pageListener);
            }

            // The starting position comes from getCursor in cursor mode and from getFirstPage
            // otherwise, matching what isCurrentPage treats as the first page.
            if (pageMode == PageMode.CURSOR) {
                loader.setCursor(getCursor());
            } else {
                loader.setPage(getFirstPage());
            }
            this.loader = loader;
        }

        return loader;
    }

    @Override
    public void loadData() {
        getLoader().refresh();
    }

    public void loadMore() {
        // When auto-load is off, scroll triggers still update lastRequestCount and
        // hasRequestedMore, but no request is made.
        if (isAutoLoadEnabled()) {
            getLoader().loadNextPage();
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        if (state != null && shouldRestoreState()) {
            listState = state.getParcelable(EXTRA_LIST_STATE);
        } else {
            listState = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null && listView != null) {
            outState.putParcelable(EXTRA_LIST_STATE, listView.onSaveInstanceState());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Hides the list and shows the progress view in the loading container while content is loading.
     */
    public void showLoadingProgress() {
        if (loadingContainer == null || listView == null) {
            return;
        }

        refreshLayout.setVisibility(View.INVISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);

        // Each call adds another progress view to the container.
        View view = AppUtils.inflateView(loadingContainer, R.layout.view_loading_progress_bar);
        loadingContainer.addView(view);
    }

    /**
     * Clears and hides the loading container and shows the list.
     */
    public void hideLoading() {
        if (loadingContainer == null || listView == null) {
            return;
        }

        loadingContainer.removeAllViews();
        loadingContainer.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
    }

    public void showLoadMoreError() {
        // Hides the footer while the snackbar is shown; its retry action requests the next page
        // again and shows the footer.
        bottomView.getBottomView().setVisibility(View.GONE);
        Snackbar snackbar = AppUtils.makeErrorSnackbar(
                listView,
                R.string.ui_framework__loading_more_error);
        snackbar.setAction(
                R.string.ui_framework__retry,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loader.loadNextPage();
                        showBottomView();
                    }
                });
        snackbar.show();
    }

    public void showBottomView() {
        // hideBottomView removes the loading view, so it is inflated again here only once per
        // hide, keeping a single loading view in the footer.
        if (bottomPending) {
            bottomPending = false;
            addLoadingMoreView();
        }
        bottomView.getBottomView().setVisibility(View.VISIBLE);
    }

    public void hideBottomView() {
        bottomView.getBottomView().removeAllViews();
        bottomPending = true;
        bottomView.getBottomView().setVisibility(View.GONE);
    }

    public void addLoadingMoreView() {
        FrameLayout bottom = bottomView.getBottomView();
        View loadingView = AppUtils.inflateView(bottom, R.layout.core_list_loading_more);
        bottom.addView(loadingView);
    }

    public void reload() {
        resetPaging();
        getLoader().refresh();
    }

    /**
     * Shows simple text hint for empty content in list view.
     */
    public void showEmptyText() {
        // An image id of -1 hides the empty view's image, leaving only the text.
        showEmptyView(-1, AppUtils.getString(getEmptyTextResId()),
                      new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              tryLoad();
                          }
                      });

    }

    public void showEmptyState() {
        // Online, an image and text are shown; offline, the container is replaced by a
        // NetErrorView whose button retries through ErrorRetryListener.
        if (NetworkUtils.isConnected()) {
            showEmptyView(R.drawable.img_status_no_data, getString(getEmptyTextResId()),
                          new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  tryLoad();
                              }
                          });
        } else {
            loadingContainer.removeAllViews();
            NetErrorView netErrorView = new NetErrorView(getContext(), null);
            netErrorView.setOnButtonClickListener(new ErrorRetryListener(this));
            loadingContainer.addView(netErrorView);
            loadingContainer.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * An image id of 0 or less hides the image, and a null text keeps the layout's own text;
     * tapping anywhere on the view runs the listener.
     */
    public void showEmptyView(int imgResId, String text, View.OnClickListener clickListener) {
        if (loadingContainer == null || listView == null) {
            return;
        }
        listView.setVisibility(View.INVISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);
        View emptyView = AppUtils.inflateView(loadingContainer, R.layout.ui_framework__empty);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.ui_framework__empty_view_image);
        TextView textView = (TextView) emptyView.findViewById(R.id.ui_framework__empty_view_text);
        if (imgResId > 0) {
            imageView.setImageResource(imgResId);
        } else {
            imageView.setVisibility(View.GONE);
        }

        if (text != null) {
            textView.setText(text);
        }
        emptyView.setOnClickListener(clickListener);
        loadingContainer.addView(emptyView);
    }

    /**
     * Checks whether there are more items to load
     *
     * @return true if there are more items or empty loads are always allowed
     */
    public boolean canLoadMore() {
        return hasMore || isEmptyLoadAllowed();
    }

    /**
     * Resets any pagination information, before making a new {@link #loadData}
     */
    public void resetPaging() {
        // Returns the loader to the same start position getLoader set, and clears lastRequestCount
        // so the first scroll to the end can request again.
        if (pageMode == PageMode.CURSOR) {
            getLoader().setCursor(getCursor());
        } else {
            getLoader().setPage(getFirstPage());
        }
        lastRequestCount = 0;
    }

    public void onScrollStateChange(boolean isIdle, boolean byTouchScroll) {
        // When scrolling stops with caching on, items held during the scroll are applied to the
        // adapter.
        if (isIdle) {
            isScrolling = false;
            if (isCacheEnabled() && pendingItems != null) {
                adapter.data = pendingItems;
                adapter.notifyDataSetChanged();
                pendingItems = null;
            }
            onScrollIdle();
        } else {
            isScrolling = true;
            if (byTouchScroll) {
                onScrolling();
            }
        }
    }

    public void onListScroll(int first, int visibleCount, int totalCount) {
        // For example, with first row 10, 8 visible rows and 18 in total, lastVisibleItem is 18,
        // which equals the total, so the end is reached.
        final int lastVisibleItem = first + visibleCount;
        // Once the last visible row is at least three rows above the end, one page is taken off
        // lastRequestCount. With page size 20 and a failure at total 41, it drops to 21, so
        // reaching the end at 41 requests again.
        if (loadMoreFailed && lastVisibleItem < totalCount - 2) {
            loadMoreFailed = false;
            lastRequestCount -= getPageSize();
            showBottomView();
        }

        if (!canLoadMore()) {
            return;
        }

        if (isCacheEnabled()) {
            // With caching, reaching the end first shows any held items; a load starts here only
            // if no preload is pending and this total was not requested yet.
            if (lastVisibleItem == totalCount && adapter.getCount() > getMinItemCount()) {
                //reached the bottom
                if (pendingItems != null) {
                    adapter.data = pendingItems;
                    adapter.notifyDataSetChanged();
                    pendingItems = null;
                }
                // hasRequestedMore stops a second request while a preload is still pending.
                if (!hasRequestedMore && totalCount > lastRequestCount) {
                    hasRequestedMore = true;
                    lastRequestCount = totalCount;
                    loadMore();
                }
            } else if (lastVisibleItem >= totalCount - getPreloadOffset() && adapter.getCount() > getMinItemCount()) {
                if (totalCount <= lastRequestCount) {
                    return;
                }
                hasRequestedMore = true;
                lastRequestCount = totalCount;
                loadMore();
            }
        } else if (lastVisibleItem == totalCount && adapter.getCount() > getMinItemCount()) {
            if (totalCount <= lastRequestCount) {
                return;
            }
            lastRequestCount = totalCount;
            loadMore();
        }
    }

    public void onLoadError(PageModel pageModel) {
        // Clears the pending-request flag so later scrolls can request again.
        hasRequestedMore = false;
        if (isRefreshing) {
            isRefreshing = false;
            refreshLayout.finishRefresh(false);
        }
        // A failed first page replaces the list with the empty or offline view; a failed later
        // page keeps the list and marks loadMoreFailed so a retry can start after scrolling.
        if (isCurrentPage(pageModel)) {
            hideLoading();
            showEmptyState();
        } else {
            showLoadMoreError();
            loadMoreFailed = true;
        }
    }

    public void onLoadSuccess(PageModel pageModel, List<M> data) {
        hasRequestedMore = false;
        hideLoading();
        if (isRefreshing) {
            isRefreshing = false;
            refreshLayout.finishRefresh();
            onRefreshComplete();
        }
        if (AppUtils.isNotEmpty(data)) {
            // Merging starts from the page still held, else from a copy of the adapter's list, so
            // the adapter's list changes only with a notify.
            pendingItems = pendingItems != null ? pendingItems
                    : adapter.data == null ? null : new ArrayList<>(adapter.data);
            pendingItems = mergeData(pendingItems, data, pageModel);
            if (isCacheEnabled()) {
                // With caching on, the first page or a page arriving while idle is applied at
                // once; otherwise it stays in pendingItems until scrolling stops or the bottom is
                // reached.
                if (isCurrentPage(pageModel) || !isScrolling) {
                    adapter.data = pendingItems;
                    adapter.notifyDataSetChanged();
                    pendingItems = null;
                }
            } else {
                adapter.data = pendingItems;
                adapter.notifyDataSetChanged();
                pendingItems = null;
            }

            if (pageModel.hasMore() != null) {
                hasMore = pageModel.hasMore();
            } else {
                hasMore = false;
            }

            // The footer stays visible while more pages can load, including when
            // isEmptyLoadAllowed is true.
            if (canLoadMore()) {
                showBottomView();
            } else {
                hideBottomView();
            }
        } else {
            //empty view
            if (isCurrentPage(pageModel)) {
                // An empty first page shows the empty text; an empty later page only hides the
                // footer.
                showEmptyText();
            } else {
                hideBottomView();
            }
        }


        // The saved scroll position is applied once, after the first successful load, and then
        // dropped.
        if (listState != null) {
            getListView().onRestoreInstanceState(listState);
            listState = null;
        }
    }

    public List<M> mergeData(@Nullable List<M> src, List<M> data, PageModel model) {

        // In cursor mode, a page whose cursor differs from the starting cursor is appended to src
        // (creating a list when src is null); a first page replaces everything.
        if (pageMode == PageMode.CURSOR) {
            boolean isNewCursor = getCursor() != null ?
                    !getCursor().equals(model.getCursor()) : model.getCursor() != null;
            if (isNewCursor) {
                if (src == null) {
                    src = new ArrayList<>();
                }
                src.addAll(data);
                return src;
            } else {
                return data;
            }
        } else {
            int position = 0;
            if (model.getPageMode() == PageMode.PAGE) {
                int pageSize = model.getPageSize();
                int curPage = model.getPage();
                // Items are inserted at the page's offset. For example, with first page 1, page 3
                // and page size 20, the position is (3 - 1) * 20 = 40.
                position = (curPage - getFirstPage()) * pageSize;
            } else if (model.getCursor() != null) {
                position = src.size();
            }
            return AppUtils.insertAll(src, data, position);
        }

    }

    public final boolean isCurrentPage(PageModel pageModel) {
        // In cursor mode, two null cursors count as equal, so with no starting cursor the page
        // with no cursor is the first page.
        if (pageModel.getPageMode() == PageMode.CURSOR) {
            if (getCursor() != null) {
                return getCursor().equals(pageModel.getCursor());
            } else if (pageModel.getCursor() != null) {
                return false;
            }
            return true;
        } else {
            return pageModel.getPage() == getFirstPage();
        }
    }
}
