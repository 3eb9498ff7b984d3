/*
 * Declares what the loader asks of the reader screen: whether a locked chapter may open, status
 * changes, pages shown, and chapters whose text must be fetched, after which reload() opens the
 * chapter again.
 */
package com.dalreria.reader.lib.page;

import java.util.List;

/** What the loader asks of the reader screen. */
public interface PageLoaderCallback {
    /** Whether a chapter marked locked may open anyway (it is about to be unlocked). */
    boolean isChapterUnlocked(long chapterId);

    /**
     * Called on every changeStatus(), including those made during a turn.
     */
    void onStatusChanged(PageStatus status);

    /** Chapters whose text is not stored yet; the screen fetches them and reports back. */
    void requestChapters(List<? extends TxtChapter> requestChapters);

    /** A page of a chapter is shown: chapter index, chapter id, page start offset, chapter serial. */
    void openChapter(long pos, long chapterId, long position, int serial);
}
