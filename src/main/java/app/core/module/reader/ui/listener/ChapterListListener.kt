/*
 * Reacts to the page loader's chapter events. A new list is copied into both of the adapter's
 * lists, then onChapterChange runs for the loader's current index. That keeps each chapter's
 * selected flag, the adapter's currentChapter and the seek bar position in step.
 */
package app.core.module.reader.ui.listener

import android.widget.SeekBar
import com.dalreria.reader.lib.R
import com.dalreria.reader.lib.page.PageLoader
import com.dalreria.reader.lib.page.TxtChapter
import com.dalreria.reader.lib.ui.reader.BaseReaderActivity

/** Fills the chapter list and the chapter seek bar, and marks the chapter being read. */
class ChapterListListener(private val activity: BaseReaderActivity<*>) : PageLoader.OnChapterListener {
    override fun onChaptersLoaded(chapters: List<TxtChapter>) {
        val adapter = activity.chapterListAdapter
        adapter.chapterList.clear()
        adapter.chapterList.addAll(chapters)
        adapter.data.clear()
        adapter.data.addAll(chapters)
        adapter.notifyDataSetChanged()
        // The max is the last chapter index, floored at 0 so an empty list never gives -1; for
        // example, 12 chapters give a max of 11.
        activity.findViewById<SeekBar>(R.id.chapterSeekBar).max = maxOf(0, chapters.size - 1)
        onChapterChange(activity.pageLoader.currentChapterIndex)
    }

    override fun onChapterChange(pos: Int) {
        val chapters = activity.pageLoader.chapters ?: return
        // An index outside the list changes nothing, including the old selection.
        if (pos < 0 || pos >= chapters.size) {
            return
        }
        val adapter = activity.chapterListAdapter
        // The previous chapter is unmarked first, so at most one chapter carries selected = true.
        adapter.currentChapter?.selected = false
        adapter.currentChapter = chapters[pos].also { it.selected = true }
        adapter.notifyDataSetChanged()
        activity.findViewById<SeekBar>(R.id.chapterSeekBar).progress = pos
    }
}
