/*
 * Inflates the layout from getLayoutId when the view is created. Once the activity is created, it
 * passes that root view to initView and marks viewCreated.
 */
package com.dalreria.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalreria.android.core.config.ShiwenFragment;

public abstract class BaseFragment extends ShiwenFragment {

	public View rootView;
	/**
	 * true if it's view has created
	 */
	public boolean viewCreated;

	public abstract int getLayoutId();

	public abstract void initView(View rootView, Bundle savedInstanceState);

    /**
     * Looks up a view under rootView, casting it to the type the caller expects.
     */
    public <T extends View> T findView(int resId) {
        return rootView.findViewById(resId);
    }

    public String getFragmentName() {
        return getClass().getName();
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView is skipped if no view was created.
		if (rootView != null) {
			initView(rootView, savedInstanceState);
			viewCreated = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		return rootView;
	}
}
