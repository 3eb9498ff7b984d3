/*
 * Keeps the reader's place in a chapter list and turns it into pages. openCurrentChapter() shows a
 * lock, loading or error status page, or lays out the chapter's stored text, and the renderer
 * draws whatever currentPage holds. A page turn runs in this order: onPageTurnStart(), then prev()
 * or next(), then onPageTurnEnd() or pageCancel(). prev() and next() snapshot the state first so
 * that a cancel can restore it, and inTurn holds back redraws meanwhile. Laid-out neighbours are
 * kept in cachedPages, which keepPages() and a background preload fill and which is trimmed to one
 * chapter on either side.
 */
package com.dalreria.reader.lib.page;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The reader's page engine: opens chapters, breaks their text into pages for the view, turns
 * pages and moves between chapters. A chapter marked locked shows the lock page; its text is
 * neither read nor requested until it is unlocked. Where the text comes from is left to subclasses.
 */
public abstract class PageLoader {

    /**
     * onChapterChange receives the chapter index passed by onChapterChanged().
     */
    public interface OnChapterListener {
        void onChaptersLoaded(List<TxtChapter> chapters);

        void onChapterChange(int pos);
    }

    /**
     * Fired after prepare(), reload(), skipToChapter() and each completed turn.
     */
    public interface OnPageChangeListener {
        void onPageChange();
    }

    public interface OnProgressListener {
        void saveProgress(long bookId, long chapterId, long pagePos, long chapterOffset);
    }

    /**
     * Called with true only when a chapter moves from loading to showing text.
     */
    public interface OnLoadListener {
        void onLoadComplete(boolean success);
    }

    /** The screen's views over status pages (lock and error views). */
    public interface StatusCallbacks {
        /** A page turn starts: the status views give way to their snapshots. */
        void onPageTurnStart();

        /** Show or hide the status views for the current status. */
        void onStatusViewsUpdate();

        /** Another chapter was opened. */
        void onChapterOpened();

        /** The reader slides on a locked page; true when that starts an unlock instead of a turn. */
        boolean onSlideToUnlock();

        /** The forward turn on the last page of the last chapter: the book has no next page. */
        void onBookEnd();
    }

    /** Where the pages are shown. */
    public interface PageDisplay {
        /**
         * footerOnly asks for just the footer band; refreshPage() always asks for the full page.
         */
        void refresh(boolean footerOnly);
    }

    /**
     * prepare() reads the saved currentChapterId and currentPosition from here, and
     * notifyPageShown() writes them back.
     */
    public ReadingBook book;
    /**
     * Indexes into this list are the chapter indexes used throughout: currentChapterIndex, the
     * chapterStatuses slots and the cachedPages keys.
     */
    public List<TxtChapter> chapters;
    /** Last status of each chapter. */
    public List<PageStatus> chapterStatuses = new ArrayList<>();
    public int currentChapterIndex;
    public int initialChapterIndex;
    /**
     * Only prepareDisplay() reads this: when it is true, the first usable display size also starts
     * prepare().
     */
    public boolean isChaptersReady;
    /**
     * Set by prepare() once chapters exist and the view has a non-zero size; turns, reload() and
     * skipToChapter() do nothing before that.
     */
    public boolean isPrepared;
    /** Pages of the current chapter (null while it shows a status page). */
    public List<TxtPage> pages;
    /** Pages of neighbouring chapters, by chapter index. */
    public Map<Integer, List<TxtPage>> cachedPages = new HashMap<>();
    public TxtPage currentPage;
    /**
     * STATUS_FINISH means pages holds the current chapter's laid-out text; every other status
     * shows a status page.
     */
    public PageStatus status = PageStatus.STATUS_LOADING;
    /** Background layout of a neighbouring chapter. */
    public Disposable disposable;
    /**
     * Starts as the page view itself; refreshPage() goes through it.
     */
    public PageDisplay pageDisplay;
    public final PageRenderer pageRenderer;
    public final ReadSettings readSettings;

    public PageViewProvider pageViewFactory;
    public PageLoaderCallback readerCallbacks;
    public StatusCallbacks statusCallbacks;
    public OnLoadListener loadListener;
    public OnChapterListener chapterListener;
    public OnPageChangeListener pageChangeListener;
    public OnProgressListener progressListener;

    /**
     * Source of the display metrics and of errorBitmap for the fallback status content.
     */
    private final PageView pageView;
    /**
     * Added under the title on every status page built after it is set; null adds nothing.
     */
    private String tips;
    /**
     * Created from pageViewFactory on the first cover draw and reused after that.
     */
    private PageContent coverContent;
    /**
     * The chapter last reported through onChapterOpened(); it starts at -1 so that the first open
     * is reported.
     */
    private int openedChapterIndex = -1;
    /**
     * Raised while a turn changes the chapter or status, so that changeStatus() leaves the redraw
     * and the status views to the end of the turn.
     */
    private boolean inTurn;
    /**
     * Set when the running turn crossed into another chapter. It decides whether the turn's end
     * calls onChapterChanged() or only notifyPageShown(), and whether pageCancel() swaps the cache
     * entries.
     */
    private boolean chapterChangedInTurn;

    // state before a turn, restored when the turn is cancelled
    private int cancelChapterIndex;
    private List<TxtPage> cancelPages;
    private TxtPage cancelPage;
    private PageStatus cancelStatus;
    /**
     * True from saveCancelState() until the turn ends or is cancelled; while it is false,
     * pageCancel() restores nothing.
     */
    private boolean hasCancelState;

    /**
     * The view serves both as the PageDisplay and as the PageView; text size and night mode come
     * from ReaderConfig at construction.
     */
    protected PageLoader(PageView pageView, ReadingBook book) {
        this.book = book;
        this.pageDisplay = pageView;
        this.pageView = pageView;
        ReaderConfig config = ReaderConfig.getInstance();
        this.pageRenderer = new PageRenderer(this, pageView.getResources().getDisplayMetrics(),
                config.getTextSize(), config.isNightMode());
        this.readSettings = new ReadSettings(this);
    }

    /** Whether the chapter's text is stored. */
    protected abstract boolean hasChapterData(TxtChapter chapter);

    /** The chapter's stored text. */
    protected abstract String readChapterText(TxtChapter chapter) throws IOException;

    /** Sets the page area (the view's size) and lays the current chapter out again. */
    public void prepareDisplay(int width, int height) {
        pageRenderer.setDisplaySize(width, height);
        relayout();
        // On the first size with chapters ready this opens the book; later calls only lay the
        // chapter out again.
        if (!isPrepared && isChaptersReady) {
            prepare();
        }
    }

    /** Changes the text size and lays the current chapter out again. */
    public void setTextSize(int textSize) {
        pageRenderer.setTextSize(textSize);
        relayout();
    }

    private void relayout() {
        // Cached neighbours were laid out for the old size, so they are dropped. A running preload
        // is disposed so that it cannot put old-size pages back.
        cachedPages.clear();
        if (disposable != null) {
            disposable.dispose();
        }
        if (!isPrepared || currentPage == null) {
            return;
        }
        // Only a chapter that shows text is paginated again. It is reopened at the current page's
        // first text offset, so the reader stays at the same text; status pages and the cover are
        // only redrawn.
        if (!currentPage.cover && status == PageStatus.STATUS_FINISH) {
            openCurrentChapter(currentPage.position());
        }
        refreshPage();
    }

    /** Opens the current chapter at the book's saved position once the view has its size. */
    public void prepare() {
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        // Pads chapterStatuses with nulls so that changeStatus() can set any chapter's slot by
        // index.
        while (chapterStatuses.size() < chapters.size()) {
            chapterStatuses.add(null);
        }
        // Without a size nothing can be laid out; isPrepared stays false, so the next
        // prepareDisplay() runs this again.
        if (pageRenderer.displayWidth == 0 || pageRenderer.displayHeight == 0) {
            return;
        }
        isPrepared = true;
        TxtChapter chapter = chapters.get(currentChapterIndex);
        // The saved offset applies only when the saved chapter is the one being opened; any other
        // chapter starts at offset 0.
        long position = book != null && chapter.chapterId == book.currentChapterId ? book.currentPosition : 0;
        openCurrentChapter(position);
        onChapterChanged();
        if (pageChangeListener != null) {
            pageChangeListener.onPageChange();
        }
    }

    private TxtChapter currentChapter() {
        if (chapters == null || currentChapterIndex < 0 || currentChapterIndex >= chapters.size()) {
            return null;
        }
        return chapters.get(currentChapterIndex);
    }

    /**
     * A chapter marked locked counts as locked unless the screen says it is being unlocked;
     * without readerCallbacks, every chapter marked locked counts as locked.
     */
    private boolean isLocked(TxtChapter chapter) {
        return chapter.locked && (readerCallbacks == null || !readerCallbacks.isChapterUnlocked(chapter.chapterId));
    }

    /** Opens the current chapter at the page holding the text offset. */
    private void openCurrentChapter(long position) {
        TxtChapter chapter = currentChapter();
        if (chapter == null) {
            return;
        }
        // onChapterOpened() fires once per chapter change, not when reload() or relayout() reopens
        // the same chapter.
        if (openedChapterIndex != currentChapterIndex) {
            openedChapterIndex = currentChapterIndex;
            if (statusCallbacks != null) {
                statusCallbacks.onChapterOpened();
            }
        }
        // pages stays null on every status-page path, which is how contentOf(), setTips() and
        // drawCurrentPage() tell status pages from text.
        pages = null;
        // The text of a chapter marked locked is never read here, even when isChapterUnlocked()
        // holds; the chapter shows as loading until its locked flag is cleared and it is opened
        // again.
        if (chapter.locked) {
            currentPage = statusPage(chapter, position);
            // a locked chapter about to be unlocked waits for its text; any other shows the lock page
            changeStatus(isLocked(chapter) ? PageStatus.STATUS_LOCKED : PageStatus.STATUS_LOADING);
            return;
        }
        // The cached layout is taken out of the cache, and keepPages() puts it back when the
        // reader leaves the chapter.
        List<TxtPage> chapterPages = cachedPages.remove(currentChapterIndex);
        if (chapterPages == null) {
            // When the text is missing, the loading page is shown and the screen is asked for the
            // text; reload() opens the chapter again once it arrives.
            if (!hasChapterData(chapter)) {
                currentPage = statusPage(chapter, position);
                changeStatus(PageStatus.STATUS_LOADING);
                requestChapters();
                return;
            }
            chapterPages = loadPages(chapter);
        }
        // Unreadable or empty text, or a zero-size area, yields no pages and leads to the error
        // page.
        if (chapterPages == null || chapterPages.isEmpty()) {
            currentPage = statusPage(chapter, position);
            changeStatus(PageStatus.STATUS_ERROR);
            return;
        }
        pages = chapterPages;
        currentPage = pageAtPosition(position);
        // onLoadComplete(true) reports only a change from loading to text, not a reopen of a
        // chapter that already showed text.
        boolean wasLoading = status == PageStatus.STATUS_LOADING;
        changeStatus(PageStatus.STATUS_FINISH);
        if (wasLoading && loadListener != null) {
            loadListener.onLoadComplete(true);
        }
        preloadNeighbours();
    }

    /**
     * Returns null both when the text is missing and when reading it fails, so callers treat the
     * two cases alike.
     */
    private List<TxtPage> loadPages(TxtChapter chapter) {
        try {
            String text = readChapterText(chapter);
            if (text == null) {
                return null;
            }
            return pageRenderer.paginate(chapter, text);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Picks the last page that starts at or before the offset. With page starts 0, 500 and 1100,
     * offset 700 gives the page at 500, and Long.MAX_VALUE gives the last page. pages must not be
     * empty.
     */
    private TxtPage pageAtPosition(long position) {
        TxtPage found = pages.get(0);
        for (TxtPage page : pages) {
            if (page.position() <= position) {
                found = page;
            } else {
                break;
            }
        }
        return found;
    }

    /**
     * Builds a page outside any layout: the title wrapped in title lines, then the tips in text
     * lines. start keeps the requested offset, so reload() reopens the chapter at the same text
     * once it arrives.
     */
    private TxtPage statusPage(TxtChapter chapter, long position) {
        TxtPage page = new TxtPage();
        page.header = chapter.title;
        page.start = position;
        page.body = new ArrayList<>(pageRenderer.breakLines(chapter.title, pageRenderer.titlePaint));
        page.titleLines = page.body.size();
        if (tips != null) {
            page.body.addAll(pageRenderer.breakLines(tips, pageRenderer.textPaint));
        }
        return page;
    }

    /** Asks for the text of the current chapter and of the next one, leaving locked chapters out. */
    private void requestChapters() {
        if (readerCallbacks == null) {
            return;
        }
        List<TxtChapter> request = new ArrayList<>();
        // Covers only the current and the next index; at index 4 of 5 chapters, only chapter 4 is
        // checked.
        for (int i = currentChapterIndex; i < Math.min(chapters.size(), currentChapterIndex + 2); i++) {
            TxtChapter chapter = chapters.get(i);
            if (!chapter.locked && !hasChapterData(chapter)) {
                request.add(chapter);
            }
        }
        if (!request.isEmpty()) {
            readerCallbacks.requestChapters(request);
        }
    }

    /** Lays out the previous and next chapters in the background when their text is stored. */
    private void preloadNeighbours() {
        // Only one preload runs at a time; disposing the previous one also drops its results.
        if (disposable != null) {
            disposable.dispose();
        }
        // Trims the cache to the current chapter and its direct neighbours; at index 5 only keys
        // 4, 5 and 6 survive.
        for (Iterator<Integer> it = cachedPages.keySet().iterator(); it.hasNext(); ) {
            if (Math.abs(it.next() - currentChapterIndex) > 1) {
                it.remove();
            }
        }
        final List<Integer> indexes = new ArrayList<>();
        // Steps by two, so only index - 1 and index + 1 are visited.
        for (int i = currentChapterIndex - 1; i <= currentChapterIndex + 1; i += 2) {
            if (i >= 0 && i < chapters.size() && !chapters.get(i).locked && !cachedPages.containsKey(i)
                    && hasChapterData(chapters.get(i))) {
                indexes.add(i);
            }
        }
        if (indexes.isEmpty()) {
            return;
        }
        final List<TxtChapter> targets = new ArrayList<>();
        for (int i : indexes) {
            targets.add(chapters.get(i));
        }
        // Pagination runs on an io thread and the result is merged on the main thread. Results are
        // keyed by the indexes captured at call time. A failed or empty layout is left out, so
        // that chapter is laid out again when it opens.
        disposable = Single.fromCallable(() -> {
            Map<Integer, List<TxtPage>> result = new HashMap<>();
            for (int i = 0; i < targets.size(); i++) {
                List<TxtPage> chapterPages = loadPages(targets.get(i));
                if (chapterPages != null && !chapterPages.isEmpty()) {
                    result.put(indexes.get(i), chapterPages);
                }
            }
            return result;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (cachedPages != null) {
                        cachedPages.putAll(result);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Always records the status for the chapter and reports it to readerCallbacks. Outside a turn
     * it also updates the status views and redraws; during a turn, its end or its cancel does
     * that.
     */
    public void changeStatus(PageStatus newStatus) {
        status = newStatus;
        if (chapterStatuses != null && currentChapterIndex >= 0 && currentChapterIndex < chapterStatuses.size()) {
            chapterStatuses.set(currentChapterIndex, newStatus);
        }
        if (readerCallbacks != null) {
            readerCallbacks.onStatusChanged(newStatus);
        }
        if (!inTurn) {
            if (statusCallbacks != null) {
                statusCallbacks.onStatusViewsUpdate();
            }
            refreshPage();
        }
    }

    /** Opens the current chapter again, e.g. once its text arrived or it was unlocked. */
    public void reload() {
        if (!isPrepared || currentChapter() == null) {
            return;
        }
        // The cover has no text offset, so reopening from the cover starts at the chapter's
        // beginning.
        long position = currentPage != null && !currentPage.cover ? currentPage.position() : 0;
        // Dropping the cached layout makes the text be read again.
        cachedPages.remove(currentChapterIndex);
        openCurrentChapter(position);
        // Reports the shown position and saves it to book, although the chapter did not change.
        notifyPageShown();
        if (pageChangeListener != null) {
            pageChangeListener.onPageChange();
        }
    }

    /** Redraws the current page. */
    public void refreshPage() {
        if (pageDisplay != null) {
            pageDisplay.refresh(false);
        }
    }

    /** Text shown on status pages. */
    public void setTips(String text) {
        tips = text;
        TxtChapter chapter = currentChapter();
        // Only a status page that is not the cover shows tips, so only that page is rebuilt here.
        if (chapter != null && currentPage != null && pages == null && !currentPage.cover) {
            currentPage = statusPage(chapter, currentPage.position());
            refreshPage();
        }
    }

    /**
     * 0 stands for no chapter.
     */
    public long getChapterId() {
        TxtChapter chapter = currentChapter();
        return chapter == null ? 0 : chapter.chapterId;
    }

    public String getChapterName() {
        TxtChapter chapter = currentChapter();
        return chapter == null ? null : chapter.title;
    }

    public long getNextChapterId() {
        if (chapters == null || currentChapterIndex + 1 >= chapters.size()) {
            return 0;
        }
        return chapters.get(currentChapterIndex + 1).chapterId;
    }

    /**
     * Checks only the locked flag, not whether isChapterUnlocked() holds.
     */
    public boolean isCurChapterLocked() {
        TxtChapter chapter = currentChapter();
        return chapter != null && chapter.locked;
    }

    /**
     * Also true when there is no chapter list, so next() and loadNextChapter() stop.
     */
    public boolean isLastChapter() {
        return chapters == null || currentChapterIndex >= chapters.size() - 1;
    }

    public TxtPage getPageAt(int index) {
        if (pages == null || index < 0 || index >= pages.size()) {
            return null;
        }
        return pages.get(index);
    }

    /** Opens the previous chapter at its first page; true when it shows text. */
    public boolean loadPrevChapter() {
        // Neither the listeners nor the saved position are updated here; the result is true only
        // when the chapter shows text, not a status page.
        if (chapters == null || currentChapterIndex <= 0) {
            return false;
        }
        // Caches the pages being left, so going back needs no new layout.
        keepPages();
        currentChapterIndex--;
        openCurrentChapter(0);
        return status == PageStatus.STATUS_FINISH;
    }

    /** Opens the next chapter at its first page; true when it shows text. */
    public boolean loadNextChapter() {
        if (isLastChapter()) {
            return false;
        }
        // Like loadPrevChapter(), this leaves the listeners and the saved position to the caller.
        keepPages();
        currentChapterIndex++;
        openCurrentChapter(0);
        return status == PageStatus.STATUS_FINISH;
    }

    /** Opens a chapter of the list at its first page. */
    public void skipToChapter(int index) {
        // Unlike loadPrevChapter() and loadNextChapter(), this is ignored before prepare().
        if (chapters == null || index < 0 || index >= chapters.size() || !isPrepared) {
            return;
        }
        keepPages();
        currentChapterIndex = index;
        openCurrentChapter(0);
        // No turn follows, so the listeners and the saved position are updated at once.
        onChapterChanged();
        if (pageChangeListener != null) {
            pageChangeListener.onPageChange();
        }
    }

    private void keepPages() {
        // Status pages have no pages, so nothing is cached for them.
        if (pages != null) {
            cachedPages.put(currentChapterIndex, pages);
        }
    }

    /** Tells the listeners the current chapter changed and saves the position. */
    public void onChapterChanged() {
        if (chapterListener != null) {
            chapterListener.onChapterChange(currentChapterIndex);
        }
        notifyPageShown();
    }

    private void notifyPageShown() {
        TxtChapter chapter = currentChapter();
        // The cover has no offset and is never saved as the position.
        if (chapter == null || currentPage == null || currentPage.cover) {
            return;
        }
        if (book != null) {
            book.currentChapterId = chapter.chapterId;
            book.currentPosition = currentPage.position();
        }
        if (readerCallbacks != null) {
            // Passes the chapter index as pos, then the chapter id, the page's start offset and
            // the serial.
            readerCallbacks.openChapter(currentChapterIndex, chapter.chapterId, currentPage.position(), chapter.serial);
        }
    }

    /** A turn starts (before prev() or next()). */
    void onPageTurnStart() {
        if (statusCallbacks != null) {
            statusCallbacks.onPageTurnStart();
        }
    }

    private void saveCancelState() {
        // Snapshots what a cancel restores; prev() and next() call this only after deciding that
        // the turn may start.
        cancelChapterIndex = currentChapterIndex;
        cancelPages = pages;
        cancelPage = currentPage;
        cancelStatus = status;
        chapterChangedInTurn = false;
        hasCancelState = true;
    }

    /** Moves to the previous page, the previous chapter's last page or the cover. */
    boolean prev() {
        // Nothing comes before the cover.
        if (!isPrepared || currentPage == null || currentPage.cover) {
            return false;
        }
        saveCancelState();
        // Inside a chapter that shows text, only currentPage moves.
        if (pages != null && status == PageStatus.STATUS_FINISH && currentPage.index > 0) {
            currentPage = pages.get(currentPage.index - 1);
            return true;
        }
        if (currentChapterIndex == 0) {
            // A cover comes before chapter 0 only when a factory can draw it; otherwise the first
            // page is the limit.
            if (pageViewFactory == null) {
                return false;
            }
            // The cover keeps currentChapterIndex at 0 and leaves pages and status as they were.
            currentPage = new TxtPage();
            currentPage.cover = true;
            return true;
        }
        inTurn = true;
        keepPages();
        currentChapterIndex--;
        chapterChangedInTurn = true;
        // Long.MAX_VALUE lands on the previous chapter's last page through pageAtPosition().
        openCurrentChapter(Long.MAX_VALUE);
        inTurn = false;
        return true;
    }

    /** Moves to the next page or the next chapter's first page. */
    boolean next() {
        if (!isPrepared || currentPage == null) {
            return false;
        }
        // On a locked page the slide may start an unlock instead; that refuses the turn before any
        // snapshot is taken.
        if (status == PageStatus.STATUS_LOCKED && statusCallbacks != null && statusCallbacks.onSlideToUnlock()) {
            return false;
        }
        saveCancelState();
        // prev() sets the cover only at chapter 0 without changing the index, so leaving the cover
        // opens chapter 0 at its start.
        if (currentPage.cover) {
            inTurn = true;
            openCurrentChapter(0);
            inTurn = false;
            return true;
        }
        if (pages != null && status == PageStatus.STATUS_FINISH && currentPage.index < pages.size() - 1) {
            currentPage = pages.get(currentPage.index + 1);
            return true;
        }
        if (isLastChapter()) {
            // The book end is reported only while text is shown, not from a status page.
            if (status == PageStatus.STATUS_FINISH && statusCallbacks != null) {
                statusCallbacks.onBookEnd();
            }
            return false;
        }
        inTurn = true;
        keepPages();
        currentChapterIndex++;
        chapterChangedInTurn = true;
        openCurrentChapter(0);
        inTurn = false;
        return true;
    }

    /** The turn was taken back: the page before it shows again. */
    void pageCancel() {
        // Without a snapshot the turn was refused, so the status views only need updating.
        if (!hasCancelState) {
            if (statusCallbacks != null) {
                statusCallbacks.onStatusViewsUpdate();
            }
            return;
        }
        hasCancelState = false;
        // The chapter entered during the turn keeps its pages in the cache, and the restored
        // chapter's cache entry is dropped because its pages come back directly.
        if (chapterChangedInTurn) {
            keepPages();
            cachedPages.remove(cancelChapterIndex);
        }
        currentChapterIndex = cancelChapterIndex;
        // Matching the restored chapter keeps its next reopen from reporting onChapterOpened()
        // again.
        openedChapterIndex = cancelChapterIndex;
        pages = cancelPages;
        currentPage = cancelPage;
        // The status is set back with inTurn raised, so the single status-view update below
        // replaces changeStatus()'s own.
        if (status != cancelStatus) {
            inTurn = true;
            changeStatus(cancelStatus);
            inTurn = false;
        }
        chapterChangedInTurn = false;
        if (statusCallbacks != null) {
            statusCallbacks.onStatusViewsUpdate();
        }
    }

    /** The turn completed. */
    void onPageTurnEnd() {
        hasCancelState = false;
        // A turn into another chapter also informs the chapter listener; a turn within a chapter
        // only reports and saves the position.
        if (chapterChangedInTurn) {
            chapterChangedInTurn = false;
            onChapterChanged();
        } else {
            notifyPageShown();
        }
        if (statusCallbacks != null) {
            statusCallbacks.onStatusViewsUpdate();
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageChange();
        }
    }

    /** Draws the current page into the bitmap. */
    void drawCurrentPage(Bitmap bitmap, boolean footerOnly) {
        TxtPage page = currentPage;
        String footer = null;
        // Text pages get a page-count footer, e.g. index 2 of 12 pages shows 3/12; status pages
        // and the cover get none.
        if (page != null && pages != null && !page.cover) {
            footer = (page.index + 1) + "/" + pages.size();
        }
        pageRenderer.drawPage(bitmap, page, contentOf(page), footer, footerOnly);
    }

    private PageContent contentOf(TxtPage page) {
        if (page == null) {
            return null;
        }
        // The cover content is made once and reused for every cover draw.
        if (page.cover) {
            if (coverContent == null && pageViewFactory != null) {
                coverContent = pageViewFactory.createPageView();
            }
            return coverContent;
        }
        // Text pages have no content object; the renderer draws their lines itself.
        if (pages != null) {
            return null;
        }
        // With a factory, status page content is created again on every draw.
        if (pageViewFactory != null) {
            if (status == PageStatus.STATUS_LOCKED) {
                return pageViewFactory.createTxtView(page);
            }
            return pageViewFactory.createStatusView(status, page);
        }
        // The fallback draws the status page's lines and, only for errors, the view's errorBitmap;
        // a locked page without a factory therefore gets no snapshot.
        ErrorPageCache content = new ErrorPageCache();
        content.status = status;
        content.bitmap = pageView.errorBitmap;
        content.header = page.header;
        content.body = page.body;
        return content;
    }
}
