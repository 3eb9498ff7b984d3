/*
 * Handles the reader menu buttons by action code, always working on a target that must be a
 * BaseReaderActivity. Code 0 opens feedback for the current chapter and code 1 adds the book to
 * the shelf. Code 2 toggles night mode and redraws the page bitmaps, code 3 leaves the reader or
 * asks to shelve the book, and code 4 opens the chapter drawer. Actions 0 and 2 also cast the
 * target to ReaderActivity. Every action except 3 asserts that readingBook is non-null. State is
 * shared through the activity's inShelf, isNightMode and exitAllowed fields. Most actions end with
 * ReaderUtils.reportEvent.
 */
package unnamed

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import util.ToastUtils
import app.permission.guide.ReaderUtils
import com.dalreria.reader.lib.R
import com.dalreria.reader.lib.page.PageView
import com.dalreria.reader.lib.page.TxtChapter
import com.dalreria.reader.lib.ui.reader.BaseReaderActivity
import com.dalreria.reader.lib.ui.reader.ChapterListAdapter
import com.dalreria.reader.ui.my.feedback.FeedbackActivity
import com.dalreria.reader.ui.reader.ReaderActivity

class ReaderMenuListener(private val action: Int, private val target: Any) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (this.action) {
            // Open feedback for the current chapter
            0 -> {
                val activity = (this.target as BaseReaderActivity<*>)
                // currentChapterIndex is used directly as an index into chapterList, so it must be
                // within that list's range.
                val chapterPos = activity.pageLoader.currentChapterIndex
                val readerActivity = activity as ReaderActivity
                val bookId = readerActivity.readingBook!!.bookId
                val chapter: TxtChapter = readerActivity.readingBook!!.chapterList[chapterPos]
                // The feedback key joins book id and chapter id with a comma. For example, book 12
                // and chapter 345 give "12,345".
                FeedbackActivity.Companion.start(readerActivity, "$bookId,${chapter.chapterId}", false)
                ReaderUtils.reportEvent("")
            }
            // Add the book to the shelf
            1 -> {
                // Does nothing when the book is already on the shelf, so repeated taps add it only
                // once.
                if (!(this.target as BaseReaderActivity<*>).readingBook!!.inShelf) {
                    val activity = (this.target as BaseReaderActivity<*>)
                    // Only a successful add sets inShelf, changes the label and colour and shows
                    // the toast. The event below is reported whether or not the add succeeded.
                    if (activity.addBookToShelf(activity.readingBook)) {
                        (this.target as BaseReaderActivity<*>).readingBook!!.inShelf = true
                        (this.target as BaseReaderActivity<*>).findViewById<TextView>(R.id.addToShelf).text =
                            (this.target as BaseReaderActivity<*>).getString(R.string.reader_menu_already_add_shelf)
                        // The disabled colour follows the current theme, using the night variant
                        // in night mode.
                        if ((this.target as BaseReaderActivity<*>).isNightMode) {
                            (this.target as BaseReaderActivity<*>).findViewById<TextView>(R.id.addToShelf)
                                .setTextColor(ContextCompat.getColor(activity, R.color.reader_menu_text_disabled_night))
                        } else {
                            (this.target as BaseReaderActivity<*>).findViewById<TextView>(R.id.addToShelf)
                                .setTextColor(ContextCompat.getColor(activity, R.color.reader_menu_text_disabled))
                        }
                        ToastUtils.showToast(
                            (this.target as BaseReaderActivity<*>).getString(R.string.reader_toast_already_add_to_shelf),
                            false
                        )
                    }
                    ReaderUtils.reportEvent("")
                }
            }
            // Switch between night and day mode
            2 -> {
                val activity = (this.target as BaseReaderActivity<*>)
                // The flag is flipped first because the following setNightTheme and applyTheme
                // calls read the new value.
                activity.isNightMode = !activity.isNightMode
                activity.pageLoader.readSettings.setNightTheme((this.target as BaseReaderActivity<*>).isNightMode)
                (this.target as BaseReaderActivity<*>).applyTheme()
                val readerActivity = (this.target as BaseReaderActivity<*>) as ReaderActivity
                if ((this.target as BaseReaderActivity<*>).isNightMode) {
                    readerActivity.applyNightTheme()
                } else {
                    // In day mode the lock view and error view are restyled by hand here. In night
                    // mode, applyNightTheme does this instead.
                    readerActivity.unLockView.setBackgroundResource(com.dalreria.noval.R.drawable.bg_lock_page_d)
                    readerActivity.unLockView.findViewById<View>(com.dalreria.noval.R.id.unlock)
                        .setBackgroundResource(com.dalreria.noval.R.drawable.btn_bg_gradient_primary_r2)
                    (readerActivity.unLockView.findViewById<View>(com.dalreria.noval.R.id.lock_info) as TextView)
                        .setTextColor(ContextCompat.getColor(readerActivity, R.color.reader_status_text))
                    (readerActivity.unLockView.findViewById<View>(com.dalreria.noval.R.id.tips) as TextView)
                        .setTextColor(ContextCompat.getColor(readerActivity, R.color.reader_status_text))
                    readerActivity.errorView.findViewById<TextView>(com.dalreria.noval.R.id.errorInfo)
                        .setTextColor(ContextCompat.getColor(readerActivity, R.color.reader_status_text))
                    readerActivity.errorView.findViewById<TextView>(com.dalreria.noval.R.id.retry)
                        .setTextColor(ContextCompat.getColor(readerActivity, R.color.reader_status_text))
                    readerActivity.errorView.findViewById<TextView>(com.dalreria.noval.R.id.retry)
                        .setBackgroundResource(com.dalreria.noval.R.drawable.btn_bg_stoke_black_round)
                }
                // The lock page and error view are recaptured after restyling so that page drawing
                // uses the new colours.
                readerActivity.captureLockPage()
                val bitmap = ReaderUtils.captureView(readerActivity.errorView, -1)
                // The activity and the PageView get the same bitmap instance, and refreshPage then
                // redraws the current page with it.
                readerActivity.errorPageBitmap = bitmap
                readerActivity.findViewById<PageView>(R.id.pageView).errorBitmap = bitmap
                readerActivity.pageLoader.refreshPage()
                if ((this.target as BaseReaderActivity<*>).isNightMode) {
                    ReaderUtils.reportEvent("")
                } else {
                    ReaderUtils.reportEvent("")
                }
            }
            // Leave the reader, asking first when the book is not on the shelf
            3 -> {
                // When the book is already shelved, exitAllowed is set before onBackPressed.
                // Otherwise the add-to-shelf dialog is shown instead of leaving.
                if ((this.target as BaseReaderActivity<*>).readingBook!!.inShelf) {
                    val activity = (this.target as BaseReaderActivity<*>)
                    activity.exitAllowed = true
                    activity.onBackPressed()
                } else {
                    (this.target as BaseReaderActivity<*>).showAddToShelfDialog()
                }
            }
            // Open the chapter list at the current chapter
            4 -> {
                // A sortType tag of true means the adapter data is reversed. Reversing it back
                // restores chapter order, so that scrolling to currentChapterIndex reaches the
                // current chapter.
                if ((this.target as BaseReaderActivity<*>).findViewById<TextView>(R.id.sortType).tag != null && (this.target as BaseReaderActivity<*>).findViewById<TextView>(
                        R.id.sortType
                    ).tag == true
                ) {
                    (this.target as BaseReaderActivity<*>).resetSortType()
                    val activity = (this.target as BaseReaderActivity<*>)
                    val adapter: ChapterListAdapter = activity.chapterListAdapter
                    adapter.data.reverse()
                    adapter.notifyDataSetChanged()
                }
                (this.target as BaseReaderActivity<*>).findViewById<RecyclerView>(R.id.chapterListView)
                    .scrollToPosition((this.target as BaseReaderActivity<*>).pageLoader.currentChapterIndex)
                (this.target as BaseReaderActivity<*>).findViewById<DrawerLayout>(R.id.drawer)
                    .openDrawer(Gravity.START)
                (this.target as BaseReaderActivity<*>).toggleMenu(true)
                // The drawer is opened and toggleMenu(true) is called after the list has been
                // positioned.
                ReaderUtils.reportEvent("")
            }
            else -> {
                throw NullPointerException()
            }
        }
    }
}
