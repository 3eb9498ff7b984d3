/*
 * Mutable state for paged loading, covering both the request and its result. The constructors set
 * either a page number or a cursor, together with the size and the mode, and the setters later
 * record the next cursor and whether more pages exist.
 */
package com.dalreria.android.ui.fetcher.page;

/**
 * One page request: a page number (PAGE mode) or a cursor (CURSOR mode), the page size, and
 * whether more pages follow once it has loaded (null while unknown).
 */
public class PageModel {

    public enum PageMode {
        CURSOR, PAGE
    }

    private int page;
    private int pageSize;
    private String cursor;
    /**
     * Kept apart from cursor, so the current request keeps its own cursor while the cursor for the
     * following request is stored here.
     */
    private String nextPageCursor;
    private PageMode pageMode;
    /**
     * A boxed Boolean so it can be null; unboxing hasMore() before it has been set throws a
     * NullPointerException.
     */
    private Boolean hasMore;

    /**
     * Leaves pageMode null and page and pageSize at 0 until the setters fill them.
     */
    public PageModel() {
    }

    public PageModel(String cursor, int pageSize, PageMode pageMode) {
        this.cursor = cursor;
        this.pageSize = pageSize;
        this.pageMode = pageMode;
    }

    public PageModel(int page, int pageSize, PageMode pageMode) {
        this.page = page;
        this.pageSize = pageSize;
        this.pageMode = pageMode;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getNextPageCursor() {
        return nextPageCursor;
    }

    public void setNextPageCursor(String nextPageCursor) {
        this.nextPageCursor = nextPageCursor;
    }

    public PageMode getPageMode() {
        return pageMode;
    }

    public void setPageMode(PageMode pageMode) {
        this.pageMode = pageMode;
    }

    public Boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }
}
