/*
 * Looks the pager up in the activity on every click and jumps to the stored index with
 * smoothScroll false, so the page changes with no sliding animation.
 */
package com.dalreria.reader.main;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalreria.reader.R;

/**
 * Bottom tab click: shows the tab's page in the main pager.
 */
public final class TabClickListener implements View.OnClickListener {

    public final int index;
    public final Activity activity;

    public TabClickListener(int index, Activity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        viewPager.setCurrentItem(index, false);
    }
}
