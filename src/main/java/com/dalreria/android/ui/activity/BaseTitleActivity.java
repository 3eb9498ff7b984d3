/*
 * Adds a title bar on top of BaseActivity. It swaps in a layout that has a title container,
 * inflates a CommonTitleView into it after the base onCreate has set that layout, and uses
 * getTitleText as both the bar text and the page name.
 */
package com.dalreria.android.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.dalreria.android.R;
import com.dalreria.android.ui.activity.title.CommonTitleView;

import com.dalreria.android.ui.activity.title.TitleView;

public abstract class BaseTitleActivity extends BaseActivity {
    public TitleView titleView;
    public FrameLayout titleContainer;

    @Override
    public int getLayoutId() {
        return R.layout.ui_framework__activity_base_title;
    }

    @Override
    public String getPageName() {
        return getTitleText();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleContainer = (FrameLayout) findViewById(R.id.ui_framework__base_title_container);

        CommonTitleView titleView = CommonTitleView.inflate(this);
        this.titleView = titleView;

        // Emptied first so that only the new title view sits in the container.
        titleContainer.removeAllViews();
        titleContainer.addView(titleView);

        String title = getTitleText();
        this.titleView.setTitle(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Needs onCreate to have run, since titleView is only assigned there.
        titleView.setTitle(title);
    }

    public abstract String getTitleText();

}
