/*
 * createStatusView also gets the chapter state, so one content can be built per state.
 */
package com.dalreria.reader.lib.page;

/** Gives the loader the contents of the lock page, the status pages and the cover page. */
public interface PageViewProvider {
    PageContent createTxtView(TxtPage txtPage);

    PageContent createStatusView(PageStatus pageStatus, TxtPage txtPage);

    PageContent createPageView();
}
