/*
 * Base activity that wires a view model into the activity lifecycle and runs a fixed sequence of
 * setup hooks during onCreate. Subclasses supply the view model class and optionally a layout id,
 * then override initView, afterViewCreated and observeViewModel, which run in that order after the
 * content view is set.
 */
package com.dalreria.reader.common.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProviders;

import com.dalreria.android.ui.activity.BaseActivity;

public abstract class BaseVMActivity<VM extends BaseViewModel> extends BaseActivity {
    public VM mViewModel;

    public final VM getViewModel() {
        return mViewModel;
    }

    public abstract Class<VM> getViewModelClass();

    public int getContentLayoutId() {
        return 0;
    }

    public void initView() {
    }

    public void afterViewCreated() {
    }

    public void observeViewModel() {
        // errors are observed but not handled here
        mViewModel.exceptionLiveData.observe(this, throwable -> {
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view model is fetched and registered as a lifecycle observer before super.onCreate,
        // and only when getViewModelClass returns non-null; otherwise mViewModel stays null.
        Class<VM> vmClass = getViewModelClass();
        if (vmClass != null) {
            mViewModel = ViewModelProviders.of(this).get(vmClass);
            getLifecycle().addObserver(mViewModel);
        }
        super.onCreate(savedInstanceState);
        // The default id 0 skips this, leaving the subclass to set its own content.
        if (getContentLayoutId() > 0) {
            setContentView(getContentLayoutId());
        }
        initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {// 开启显示刘海
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        afterViewCreated();
        observeViewModel();
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(mViewModel);
        super.onDestroy();
    }

    @Override
    public final void setContentView(int layoutResID) {
        setContentInternal(layoutResID, null);
    }
}
