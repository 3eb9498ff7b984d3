/*
 * Base fragment that defers its content until loading is allowed. The content sits in a ViewStub
 * that is inflated once; then onPreLoad runs and loadData is called with loaded set. Loading
 * starts from onActivityCreated through a post to the root view, or later from setAllowLoad(true)
 * if it had been off. The allow flag survives recreation through the saved state under
 * "allow-load", and onDestroyView resets the stub and loaded flags.
 */
package com.dalreria.android.ui.fragment;

import android.os.Bundle;
import android.view.ViewStub;

import androidx.annotation.CallSuper;

import com.dalreria.android.R;

/**
 * 异步加载内容的基类
 * 子类可通过 {@link #setAllowLoad(boolean)} 控制是否允许加载
 */
public abstract class AsyncLoadFragment extends BaseFragment {
    public ViewStub contentStub = null;
    public boolean allowLoad = true;
    public boolean stubInflated = false;
    public boolean loaded = false;
    public Bundle savedState = null;

    /**
     * 设置是否允许加载
     *
     * @param allowLoad 是否允许加载
     */
    public final void setAllowLoad(boolean allowLoad) {
        this.allowLoad = allowLoad;
        // Acts only when loading is being turned on for a created view that has not loaded yet;
        // setAllowLoad(false) just stores the flag.
        if (allowLoad && !loaded && viewCreated) {
            if (!stubInflated) {
                stubInflated = true;
                contentStub = (ViewStub) rootView.findViewById(R.id.view_stub);
                if (contentStub != null) {
                    contentStub.inflate();
                }
            }
            tryLoad();
        }
    }

    /**
     * 视图已创建且Fragment已添加时，执行加载前的准备，并在允许时加载数据
     */
    @CallSuper
    public void tryLoad() {
        if (!viewCreated || !isAdded()) {
            return;
        }

        onPreLoad();

        if (allowLoad) {
            // Set before loadData so that setAllowLoad and the posted runnable in
            // onActivityCreated skip loading again. tryLoad itself does not check this flag, so a
            // retry through it reloads.
            loaded = true;
            loadData();
        }
    }

    /**
     * 恢复是否允许加载的状态，并在视图就绪后异步加载
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.savedState = savedInstanceState;
        if (savedInstanceState != null) {
            allowLoad = savedInstanceState.getBoolean("allow-load");
        }
        if (!viewCreated || !isAdded()) {
            return;
        }
        // Posting defers loading until the view's message queue runs it, and the isAdded check
        // inside catches a fragment removed in between.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }

                if (!stubInflated && allowLoad) {
                    stubInflated = true;
                    contentStub = (ViewStub) rootView.findViewById(R.id.view_stub);
                    if (contentStub != null) {
                        contentStub.inflate();
                    }
                }
                if (!loaded) {
                    onPreLoad();

                    if (allowLoad) {
                        loaded = true;
                        loadData();
                    }
                }
            }
        });
    }

    /**
     * 此时，视图创建完成，但尚未加载ui数据
     */
    public void onPreLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view has its own stub and loads afresh.
        stubInflated = false;
        loaded = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("allow-load", allowLoad);
    }

    /**
     * 加载UI的数据
     */
    public abstract void loadData();
}
