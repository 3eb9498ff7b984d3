/*
 * Smallest pager callback: it receives the index of the page that became selected.
 */
package app.ui.pager.listener;

public interface PageSelectedListener {
    void onPageSelected(int selected);
}
