/*
 * onTouch answers true only when hideMenuIfVisible reports that nothing was hidden, so a touch
 * that closes the menu returns false to the page view.
 */
package app.core.module.reader.ui.listener

import com.dalreria.reader.lib.page.PageView
import com.dalreria.reader.lib.ui.reader.BaseReaderActivity

/** Touches on the page: the first one only closes an open menu; a tap in the middle opens it. */
class PageTouchListener(private val activity: BaseReaderActivity<*>) : PageView.TouchListener {
    override fun onTouch(): Boolean = !activity.hideMenuIfVisible()

    override fun center() {
        activity.toggleMenu(true)
    }
}
