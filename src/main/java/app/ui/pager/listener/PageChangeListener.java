/*
 * Adds scroll-state and scroll-progress callbacks to page selection, matching ViewPager's page
 * change callbacks.
 */
package app.ui.pager.listener;

public interface PageChangeListener extends PageSelectedListener {
    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
