/*
 * Treats the seek bar's progress as a chapter index. While the user drags, the title at that index
 * fills chapterTips; on release the tip is hidden and the loader moves there.
 */
package app.core.module.reader.ui.listener

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.dalreria.reader.lib.R
import com.dalreria.reader.lib.ui.reader.BaseReaderActivity

/** Dragging the chapter seek bar shows the chapter's title; letting go opens that chapter. */
class ChapterSeekBarListener(private val activity: BaseReaderActivity<*>) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val chapters = activity.pageLoader.chapters ?: return
        // Only changes made by the user update the tip, and the size check stops a progress beyond
        // the loaded list from indexing past it.
        if (fromUser && progress < chapters.size) {
            activity.findViewById<TextView>(R.id.chapterTips).run {
                text = chapters[progress].title
                visibility = View.VISIBLE
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        activity.findViewById<TextView>(R.id.chapterTips).visibility = View.INVISIBLE
        // Releasing on the chapter already open makes no skipToChapter call.
        if (seekBar.progress != activity.pageLoader.currentChapterIndex) {
            activity.pageLoader.skipToChapter(seekBar.progress)
        }
    }
}
