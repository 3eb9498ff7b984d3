package model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalreria.android.ui.widget.tab.PagerSlidingTabStrip;

import tabs.FragmentInfo;

/**
 * Adds the PagerSlidingTabStrip.Tab tab to the fragment class and arguments.
 */
public class TabFragmentInfo extends FragmentInfo {

    public PagerSlidingTabStrip.Tab tab;

    public TabFragmentInfo(PagerSlidingTabStrip.Tab tab, Class<? extends Fragment> fragmentClass, Bundle args) {
        super(fragmentClass, args);
        this.tab = tab;
    }
}
