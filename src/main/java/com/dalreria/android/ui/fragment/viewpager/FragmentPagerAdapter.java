/*
 * Pager adapter that creates child fragments lazily from a list of FragmentInfo descriptors. It
 * attaches or removes them through one FragmentTransaction, which instantiateItem and destroyItem
 * fill and finishUpdate commits. Live fragments are kept by position in fragments, and the
 * instance state of removed pages is kept in savedStates and applied when the page is rebuilt.
 * saveState and restoreState carry both across recreation using a "states" key and "f<position>"
 * keys. AsyncLoadFragment pages have loading switched on or off from the outer visibility, and
 * setPrimaryItem gives the menu and user-visible hint to the selected page.
 */
package com.dalreria.android.ui.fragment.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalreria.android.ui.fragment.AsyncLoadFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.LogUtils;
import tabs.FragmentInfo;
import callbacks.FragmentChangeListener;

import util.AppUtils;

public class FragmentPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public final FragmentManager fragmentManager;
    public final Context context;

    /**
     * Descriptors indexed by page position; the size of this list is the page count.
     */
    public final List<FragmentInfo> fragmentDelegates = new ArrayList<>();

    /**
     * Pending transaction shared by instantiateItem and destroyItem during one pager update; it is
     * null between updates.
     */
    public FragmentTransaction transaction = null;
    /**
     * Live fragments keyed by position; instantiateItem returns the cached entry instead of
     * creating a second fragment.
     */
    public SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * Instance state of pages removed by destroyItem, keyed by position, and applied when that
     * page is created again.
     */
    public SparseArray<Fragment.SavedState> savedStates = new SparseArray<>();
    /**
     * Arguments per position, handed to each new fragment; PagerFragment merges extra values into
     * these.
     */
    public SparseArray<Bundle> fragmentArgs = new SparseArray<>();

    public Fragment currentPrimary = null;
    public boolean saveStates = true;

    /**
     * Last visibility passed to updateUserVisibleHint; new AsyncLoadFragments start with loading
     * allowed only while this is true.
     */
    public boolean userVisible = true;
    /**
     * When true, destroyItem keeps every page attached.
     */
    public boolean skipDestroy = false;
    /**
     * When true, updateUserVisibleHint allows loading only for the page at the given position.
     */
    public boolean singleSelection = false;

    /**
     * Positions whose fragments destroyItem never removes.
     */
    public List<Integer> retainedPositions = new ArrayList<>();

    /**
     * Set by setFragments so that the first AsyncLoadFragment built afterwards may load at once;
     * instantiateItem clears it.
     */
    public boolean needsLoad = false;

    public FragmentPagerAdapter(Context context, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.context = context;
    }

    /**
     * Replaces every page by dropping cached fragments and saved states and storing each
     * delegate's args at its position. notifyDataSetChanged then rebuilds the pager, because
     * getItemPosition reports every item as gone.
     */
    public void setFragments(List<? extends FragmentInfo> delegates) {
        fragmentDelegates.clear();
        savedStates.clear();
        fragments.clear();
        needsLoad = true;
        if (delegates == null) {
            throw new RuntimeException("delegates should not be null for setFragments()");
        }
        // base is the size after the clear above, so for three delegates the args go to positions
        // 0, 1 and 2.
        int base = fragmentDelegates.size();
        int size = delegates.size();
        for (int i = base; i < size + base; i++) {
            FragmentInfo delegate = delegates.get(i - base);
            fragmentArgs.put(i, delegate.args);
        }
        fragmentDelegates.addAll(delegates);
        notifyDataSetChanged();
    }

    public Fragment createFragment(int position) {
        // The fragment is instantiated by class name with the stored args for its position. An
        // AsyncLoadFragment is first allowed to load only if the pager is visible, and
        // instantiateItem then overrides that from needsLoad.
        Fragment f = Fragment.instantiate(context, fragmentDelegates.get(position).fragmentClass.getName(), fragmentArgs.get(position));

        if (f instanceof AsyncLoadFragment) {
            ((AsyncLoadFragment) f).setAllowLoad(userVisible);
        }
        return f;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // skipDestroy and retained positions return early, which keeps those fragments cached and
        // attached.
        if (skipDestroy) {
            return;
        }

        if (AppUtils.isNotEmpty(retainedPositions) && retainedPositions.contains(position)) {
            return;
        }

        Fragment fragment = (Fragment) object;

        if (saveStates) {
            try {
                // saveFragmentInstanceState throws IllegalStateException for a fragment this
                // manager does not hold; the page is then rebuilt without saved state.
                savedStates.put(position, fragmentManager.saveFragmentInstanceState(fragment));
            } catch (IllegalStateException ignore) {
                //ignore
            }
        }

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        // The removal is only queued here and takes effect when finishUpdate commits.
        transaction.remove(fragment);
        fragments.remove(position);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        try {
            if (transaction != null) {
                // Committing with state loss allowed means an update after onSaveInstanceState
                // does not throw. Executing at once means the added fragments have views when
                // isViewFromObject compares them.
                transaction.commitAllowingStateLoss();
                transaction = null;
                if (fragmentManager != null) {
                    fragmentManager.executePendingTransactions();
                }
            }
        } catch (Exception e) {
            LogUtils.errorWithThrowable("", "崩溃了? 什么鬼...", e);
        }
    }

    @Override
    public int getCount() {
        return fragmentDelegates.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page's view is the fragment's root view, which exists only after the transaction has
        // run.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        // State is restored only when the manager already holds fragments; otherwise the bundle is
        // ignored and pages are built fresh.
        if (state != null && fragmentManager != null && !AppUtils.isEmpty(fragmentManager.getFragments())) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            SparseArray<Fragment.SavedState> states = bundle.getSparseParcelableArray("states");
            savedStates.clear();
            fragments.clear();
            if (states != null) {
                savedStates = states;
            }
            // Each key beginning with "f" names a fragment written by saveState, so "f3" restores
            // the manager's fragment into position 3. The "states" key does not match.
            Iterator<String> keys = bundle.keySet().iterator();
            while (true) {
                String key;
                do {
                    if (!keys.hasNext()) {
                        return;
                    }
                    key = keys.next();
                } while (!key.startsWith("f"));
                int index = Integer.parseInt(key.substring(1));
                Fragment f = fragmentManager.getFragment(bundle, key);
                if (f != null) {
                    // Restored fragments start with their menus hidden until setPrimaryItem
                    // selects one.
                    f.setMenuVisibility(false);
                    fragments.put(index, f);
                }
            }

        }
    }

    @Override
    public Parcelable saveState() {
        // The result stays null when there are neither saved states nor live fragments.
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            state.putSparseParcelableArray("states", savedStates);
        }

        for (int position = 0; position < fragments.size(); position++) {
            Fragment f = fragments.get(fragments.keyAt(position));
            if (f != null) {
                if (state == null) {
                    state = new Bundle();
                }

                // The key is "f" plus the position, for example "f2", which is the format
                // restoreState parses.
                String key = new StringBuilder("f").append(fragments.keyAt(position)).toString();
                fragmentManager.putFragment(state, key, f);
            }
        }

        return state;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Moves menu visibility and the user-visible hint from the previous primary page to this
        // one; reporting the same page again changes nothing.
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
                currentPrimary.setUserVisibleHint(false);
            }

            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }

            currentPrimary = fragment;
        }
    }

    @NonNull
    @Override
    public Fragment instantiateItem(@NonNull ViewGroup container, int position) {
        // A cached fragment is already attached, so it is returned without touching the
        // transaction.
        Fragment f = fragments.get(position);
        if (f != null) {
            return f;
        }
        f = createFragment(position);
        Fragment.SavedState state = savedStates.get(position);
        if (saveStates && state != null) {
            f.setInitialSavedState(state);
        }

        // needsLoad is consumed by the first AsyncLoadFragment built after setFragments; later
        // ones start here with loading off.
        if (f instanceof AsyncLoadFragment) {
            ((AsyncLoadFragment) f).setAllowLoad(needsLoad);
            needsLoad = false;
        }

        // New pages start hidden, and setPrimaryItem shows the selected one.
        f.setMenuVisibility(false);
        f.setUserVisibleHint(false);

        fragments.put(position, f);

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        // Added to the pager's container view and committed in finishUpdate.
        transaction.add(container.getId(), f);
        return f;
    }

    /**
     * Acts only when visibility changes, so repeated calls with the same value do nothing. Example
     * with singleSelection and position 1: on becoming visible, only the fragment at 1 may load
     * and the others are set not to. FragmentChangeListener pages get true only for the fragment
     * at position 1, and only when visible.
     */
    public final void updateUserVisibleHint(boolean isVisibleToUser, int position) {
        if (userVisible != isVisibleToUser) {
            userVisible = isVisibleToUser;
            for (int index = 0; index < fragments.size(); index++) {
                Fragment f = fragments.valueAt(index);
                if (f instanceof AsyncLoadFragment) {
                    if (singleSelection) {
                        if (f == fragments.get(position)) {
                            ((AsyncLoadFragment) f).setAllowLoad(isVisibleToUser);
                        } else {
                            ((AsyncLoadFragment) f).setAllowLoad(false);
                        }
                    } else {
                        ((AsyncLoadFragment) f).setAllowLoad(isVisibleToUser);
                    }
                }

                if (f instanceof FragmentChangeListener) {
                    ((FragmentChangeListener) f).onFragmentChanged(f, isVisibleToUser && f == fragments.get(position));
                }
            }
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every item as gone makes notifyDataSetChanged destroy and re-instantiate all
        // pages, which is how setFragments takes effect.
        return POSITION_NONE;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
    }
}
