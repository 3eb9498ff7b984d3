/*
 * Handles the coin unlock box. Confirming hides the box, stores the auto-unlock checkbox as the
 * setting, puts the page into loading and asks the activity to unlock the current chapter. Closing
 * brings back the unlock button.
 */
package app.base.reader.ui.reader

import android.view.View
import android.widget.CheckedTextView
import app.book.BookPrefs
import com.dalreria.reader.R
import com.dalreria.reader.lib.page.PageStatus
import com.dalreria.reader.ui.reader.ReaderActivity
import com.dalreria.reader.ui.reader.UnlockView

/** The coin unlock confirmation: unlock, close, and the auto-unlock switch. */
class UnlockViewListener(private val activity: ReaderActivity) : UnlockView.UnlockListener {
    override fun unlock() {
        activity.findViewById<View>(R.id.unlockLayout).visibility = View.INVISIBLE
        // confirming keeps the box's state as the setting, as tapping the box does
        BookPrefs.setAutoUnlockNextChapter(activity.findViewById<CheckedTextView>(R.id.autoUnlock).isChecked)
        val loader = activity.pageLoader
        // the chapter's text is awaited; loadState reopens it once unlocked
        loader.changeStatus(PageStatus.STATUS_LOADING)
        // readingBook!! throws if no book is open; chapterId is the loader's current chapter.
        activity.performUnlock(activity.readingBook!!.bookId, loader.chapterId)
    }

    override fun close() {
        activity.findViewById<View>(R.id.unlockLayout).visibility = View.INVISIBLE
        activity.findViewById<View>(R.id.unlock).visibility = View.VISIBLE
    }

    /**
     * Keeps the checkbox and the stored setting in step, so the value saved in unlock() matches
     * what the user last chose.
     */
    override fun onAutoUnlockChanged(autoUnlock: Boolean) {
        activity.findViewById<CheckedTextView>(R.id.autoUnlock).isChecked = autoUnlock
        BookPrefs.setAutoUnlockNextChapter(autoUnlock)
    }
}
