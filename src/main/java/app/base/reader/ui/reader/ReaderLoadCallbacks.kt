/*
 * Hides the reader's loading view when the page loader finishes, whether success is true or false.
 */
package app.base.reader.ui.reader

import com.dalreria.reader.lib.page.PageLoader
import com.dalreria.reader.ui.reader.ReaderActivity

/** A chapter's text finished loading (or failed): the loading view goes. */
class ReaderLoadCallbacks(private val activity: ReaderActivity) : PageLoader.OnLoadListener {
    override fun onLoadComplete(success: Boolean) {
        activity.hideLoading()
    }
}
