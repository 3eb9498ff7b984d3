/*
 * Base fragment that obtains its view model and runs the setup hooks each time the fragment's view
 * is created. onViewCreated calls setupViews, observeViewModel, setupListeners and then initData,
 * so views exist before observers attach and data loading starts last.
 */
package com.dalreria.reader.common.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.dalreria.android.ui.fragment.BaseFragment;

public abstract class BaseVMFragment<VM extends BaseViewModel> extends BaseFragment {
    public VM mViewModel;

    public final VM getViewModel() {
        return mViewModel;
    }

    public void setupViews() {
    }

    public void setupListeners() {
    }

    public abstract void initData();

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        // setup runs from onViewCreated instead
    }

    public abstract Class<VM> getViewModelClass();

    public void observeViewModel() {
        // errors are observed but not handled here
        mViewModel.exceptionLiveData.observe(this, throwable -> {
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Class<VM> vmClass = getViewModelClass();
        // getViewModelClass must return a non-null class here; the same instance comes back on
        // later view creations while the fragment's ViewModelStore lives.
        mViewModel = ViewModelProviders.of(this).get(vmClass);
        getLifecycle().addObserver(mViewModel);
        setupViews();
        observeViewModel();
        setupListeners();
        initData();
    }

    public void onViewDestroyed() {
    }

    /**
     * onViewDestroyed runs after the base teardown of the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onViewDestroyed();
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(mViewModel);
        super.onDestroy();
    }
}
