/*
 * Page-numbered list fragment that fixes the mode to PAGE, starting at page 1. It drops load
 * results that arrive after the fragment is detached. Load failures become either an empty state
 * for the current page or a load-more error flag. Its empty view reloads on tap by showing
 * progress and calling tryLoad, and its name comes from the hosting title activity when there is
 * one.
 */
package com.dalreria.android.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalreria.android.R;
import com.dalreria.android.ui.activity.BaseTitleActivity;
import com.dalreria.android.ui.fetcher.page.PageModel;
import com.dalreria.android.ui.mvp.BaseModel;

import java.util.List;

import util.LogUtils;

import util.AppUtils;

/**
 * 分页列表fragment，另请参阅 {@link AsyncLoadRecyclerListFragment}
 */
public abstract class AsyncLoadListFragment<M extends BaseModel>
        extends BaseAsyncLoadListFragment<M> {
    @Override
    public void showEmptyText() {
        if (!isAdded()) {
            return;
        }
        showEmptyView(R.drawable.img_no_result, AppUtils.getString(getEmptyTextResId()),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadingProgress();
                        tryLoad();
                    }
                });
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
    }

    @Override
    public int getFirstPage() {
        return 1;
    }

    @Override
    public void onLoadError(PageModel pageModel) {
        if (!isAdded()) {
            return;
        }
        // Exceptions from the view updates are logged and not rethrown, so a failed error display
        // does not end the callback with an exception.
        try {
            // A failure on the page being shown replaces the list with the empty state; a failure
            // on a later page keeps the list and only marks load-more as failed.
            if (isCurrentPage(pageModel)) {
                hideLoading();
                showEmptyState();
            } else {
                /**
                 * 显示加载更多失败界面
                 */
                showLoadMoreError();
                // 标记加载更多失败
                loadMoreFailed = true;
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable("exception", e);
        }
    }

    @Override
    public String getFragmentName() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseTitleActivity) {
            BaseTitleActivity titleActivity = (BaseTitleActivity) activity;
            return titleActivity.getTitleText();
        }
        return super.getFragmentName();
    }

    @Override
    public PageModel.PageMode getPageMode() {
        return PageModel.PageMode.PAGE;
    }

    @Override
    public void onLoadSuccess(PageModel pageModel, List<M> models) {
        if (!isAdded()) {
            return;
        }
        super.onLoadSuccess(pageModel, models);
    }
}
