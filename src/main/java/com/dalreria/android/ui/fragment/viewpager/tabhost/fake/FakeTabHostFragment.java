/*
 * Tab host that uses the fake-tab layout and leaves its preload and data-load hooks empty, so
 * nothing is loaded at this level.
 */
package com.dalreria.android.ui.fragment.viewpager.tabhost.fake;

import com.dalreria.android.R;
import com.dalreria.android.ui.fragment.viewpager.tabhost.TabHostFragment;

// 模拟切换的tab
public abstract class FakeTabHostFragment extends TabHostFragment {
	@Override
	public int getLayoutId() {
		return R.layout.ui_framework__fragment_common_fake_tab;
	}

	@Override
	public void onPreLoad() {
	}

	@Override
	public void loadData() {
	}
}
