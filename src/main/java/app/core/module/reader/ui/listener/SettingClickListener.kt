/*
 * Calls toggleMenu(true) and then shows a newly built ReaderSettingsDialog, so each click creates
 * its own dialog.
 */
package app.core.module.reader.ui.listener

import android.view.View
import com.dalreria.reader.lib.page.ReaderSettingsDialog
import com.dalreria.reader.lib.ui.reader.BaseReaderActivity

/** The settings button closes the menu and opens the reader settings. */
class SettingClickListener(private val activity: BaseReaderActivity<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.toggleMenu(true)
        ReaderSettingsDialog(activity).show()
    }
}
