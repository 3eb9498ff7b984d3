/*
 * Closes the drawer, then finds the tapped chapter in the page loader's own list and skips there.
 */
package app.core.module.reader.ui.listener

import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalreria.reader.lib.R
import com.dalreria.reader.lib.page.TxtChapter
import com.dalreria.reader.lib.ui.reader.BaseReaderActivity

/** A chapter tapped in the drawer's list opens at its first page. */
class ChapterItemClickListener(private val activity: BaseReaderActivity<*>) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // A null item ends the click before the drawer is touched.
        val chapter = adapter.getItem(position) as TxtChapter? ?: return
        activity.findViewById<DrawerLayout>(R.id.drawer).closeDrawer(Gravity.START)
        // A chapter missing from the list, or a null list, gives -1. In that case the drawer is
        // already closed and no skip happens.
        val index = activity.pageLoader.chapters?.indexOf(chapter) ?: -1
        if (index >= 0) {
            activity.pageLoader.skipToChapter(index)
        }
    }
}
