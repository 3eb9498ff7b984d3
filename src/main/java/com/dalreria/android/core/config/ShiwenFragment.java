/*
 * Base fragment that reports page-start on resume and page-end on pause through its
 * FragmentHelper. It prefixes the page name with 片段-, so fragment page names differ from activity
 * page names in the stat events. It creates no view of its own and supplies no stat parameters.
 */
package com.dalreria.android.core.config;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalreria.android.core.stat.oort.bridge.OortBridgeUtils;

import java.util.Map;

import app.core.base.framework.page.FragmentHelper;
import app.core.base.framework.page.StatPage;

public abstract class ShiwenFragment extends Fragment implements StatPage {

    public FragmentHelper fragmentHelper;

    /**
     * Subclasses may replace fragmentHelper in their constructor; onResume and onPause use
     * whichever helper is set.
     */
    public ShiwenFragment() {
        this.fragmentHelper = new FragmentHelper(this, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Returns null, so a subclass that needs a view must override this.
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        String pageName = fragmentHelper.getPageName();
        OortBridgeUtils.onPageStart(fragmentHelper.fragment.getActivity(), "片段-" + pageName, fragmentHelper.statPage.getStatParams());
    }

    @Override
    public void onPause() {
        super.onPause();

        String pageName = fragmentHelper.getPageName();
        OortBridgeUtils.onPageEnd(fragmentHelper.fragment.getActivity(), "片段-" + pageName, fragmentHelper.statPage.getStatParams());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public Map<String, Object> getStatParams() {
        return null;
    }
}
