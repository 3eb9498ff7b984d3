/*
 * Adapts a CommonViewPager to PagerWrapper and fans its page events out to any number of
 * PageChangeListener objects. The constructor registers one ViewPager listener that, for each
 * scroll-state, scroll and selection callback, walks pageListeners while holding its lock.
 * addPageListener takes the same lock, so a listener added from another thread waits until the
 * current dispatch finishes. The remaining methods delegate straight to the pager, which is also
 * the view returned by getView().
 */
package app.ui.pager.wrap;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalreria.android.ui.widget.CommonViewPager;

import java.util.HashSet;
import java.util.Set;

import app.ui.pager.PagerWrapper;
import app.ui.pager.listener.PageChangeListener;

public class CommonViewPagerWrapper implements PagerWrapper<PageChangeListener> {
    public final CommonViewPager viewPager;
    /**
     * A HashSet, so a listener added twice is called only once, and the dispatch order is not
     * defined.
     */
    public final Set<PageChangeListener> pageListeners = new HashSet<>();

    public CommonViewPagerWrapper(CommonViewPager viewPager) {
        this.viewPager = viewPager;
        // Registered once; listeners added later join this same fan-out.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int scrollState) {
                synchronized (pageListeners) {
                    for (PageChangeListener listener : pageListeners) {
                        listener.onPageScrollStateChanged(scrollState);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                synchronized (pageListeners) {
                    for (PageChangeListener listener : pageListeners) {
                        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageSelected(int selected) {
                synchronized (pageListeners) {
                    for (PageChangeListener listener : pageListeners) {
                        listener.onPageSelected(selected);
                    }
                }
            }
        });
    }

    @Override
    public void setCurrentItemSmoothly(int currentItemIndex, boolean smoothly) {
        // The caller chooses whether to animate; setCurrentItem(int) below leaves that choice to
        // the pager's default.
        viewPager.setCurrentItem(currentItemIndex, smoothly);
    }

    @Override
    public PagerAdapter getAdapter() {
        return viewPager.getAdapter();
    }

    @Override
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    public View getView() {
        return viewPager;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    public void addPageListener(PageChangeListener listener) {
        // Nulls are ignored so that dispatch never calls a null listener.
        if (listener == null)
            return ;
        synchronized (pageListeners) {
            pageListeners.add(listener);
        }
    }
}
