/*
 * Tab pager adapter that keeps fragments in a position-keyed cache and switches pages through one
 * shared fragment transaction. When skipDestroy is set, pages are added once and then only shown
 * or hidden. Otherwise each page replaces the container's content and is dropped from the cache
 * when destroyed. Every switch also changes the fragment's load permission and fires its change
 * callback through setFragmentVisible.
 */
package com.dalreria.android.ui.fragment.viewpager.tabhost.fake;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalreria.android.ui.fragment.AsyncLoadFragment;
import com.dalreria.android.ui.fragment.viewpager.tabhost.TabFragmentPagerAdapter;

import tabs.FragmentInfo;
import callbacks.FragmentChangeListener;

// 通过切换fragment的可视状态模拟切换fragment
public class FakeFragmentPagerAdapter extends TabFragmentPagerAdapter {
	protected FakeFragmentPagerAdapter() {
		super(null, null);
	}

	/**
	 * Builds the fragment from the delegate's class name, using the arguments stored at the same
	 * position.
	 */
	@Override
	public Fragment createFragment(int position) {
		FragmentInfo delegate = fragmentDelegates.get(position);
		return Fragment.instantiate(context, delegate.fragmentClass.getName(), fragmentArgs.get(position));
	}

	/**
	 * Clearing the cache first makes instantiateItem create fresh fragments once the data has
	 * changed.
	 */
	@Override
	public void notifyDataSetChanged() {
		fragments.clear();
		super.notifyDataSetChanged();
	}

	/**
	 * With skipDestroy the fragment is hidden and stays cached for a later show. Otherwise only
	 * its cache entry is removed, and no remove step is added to the transaction.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		setFragmentVisible(false, fragment);
		if (skipDestroy) {
			// The transaction is opened lazily and shared by later calls; nothing here commits it.
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}

			transaction.hide(fragment);
		} else {
			fragments.remove(position);
		}
	}

	/**
	 * Reuses the cached fragment when there is one. With skipDestroy a new fragment is added and a
	 * cached one is shown; otherwise replace leaves it as the only fragment in the container.
	 */
	@Override
	public Fragment instantiateItem(ViewGroup container, int position) {
		boolean newInstance = false;
		Fragment fragment = fragments.get(position);

		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}

		if (fragment == null) {
			fragment = createFragment(position);
			fragments.put(position, fragment);
			newInstance = true;
		}

		if (skipDestroy) {
			if (newInstance) {
				transaction.add(container.getId(), fragment);
			} else {
				transaction.show(fragment);
			}
		} else {
			transaction.replace(container.getId(), fragment);
		}

		setFragmentVisible(true, fragment);
		return fragment;
	}

	/**
	 * Both checks run, so a fragment that is both an AsyncLoadFragment and a
	 * FragmentChangeListener gets the permission change and the callback.
	 */
	public final void setFragmentVisible(boolean visible, Fragment fragment) {
		if (fragment instanceof AsyncLoadFragment) {
			((AsyncLoadFragment) fragment).setAllowLoad(visible);
		}
		if (fragment instanceof FragmentChangeListener) {
			((FragmentChangeListener) fragment).onFragmentChanged(fragment, visible);
		}
	}
}
