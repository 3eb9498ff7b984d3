/*
 * One-shot layout callback that, after the tab strip is laid out, aligns the strip with its
 * pager's current page and scrolls the selected tab into view.
 */
package app.ui.pager;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.dalreria.android.ui.widget.tab.PagerSlidingTabStrip;

public class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PagerSlidingTabStrip strip;

    public TabStripLayoutListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    /**
     * removeOnGlobalLayoutListener requires API 16, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes do not run this again.
        strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        strip.currentPosition = strip.pager.getCurrentItem();
        // The offset is reset so the indicator sits exactly on the tab instead of between two
        // tabs.
        strip.currentPositionOffset = 0.0f;
        strip.refreshTabs();
        strip.scrollToTab(strip.currentPosition, 0);
    }
}
