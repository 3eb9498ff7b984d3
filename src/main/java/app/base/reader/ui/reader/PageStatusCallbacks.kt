/*
 * Passes the page engine's status events on to ReaderActivity: status bitmaps are prepared on a
 * page turn, status views are refreshed, checkNextChapter is set when a chapter opens, and the
 * tail is opened at the book's end.
 */
package app.base.reader.ui.reader

import com.dalreria.reader.lib.page.PageLoader
import com.dalreria.reader.ui.reader.ReaderActivity

/** Keeps the reader's lock and error views in step with the page engine. */
class PageStatusCallbacks(private val activity: ReaderActivity) : PageLoader.StatusCallbacks {
    override fun onPageTurnStart() {
        activity.prepareStatusBitmaps()
    }

    override fun onStatusViewsUpdate() {
        activity.updateStatusViews()
    }

    override fun onChapterOpened() {
        activity.checkNextChapter = true
    }

    /**
     * Returns true only when the ad unlock dialog was shown.
     */
    override fun onSlideToUnlock(): Boolean {
        if (activity.canSlideToUnlock()) {
            activity.showAdUnlockDialog(false)
            return true
        }
        return false
    }

    override fun onBookEnd() {
        activity.openReaderTail()
    }
}
