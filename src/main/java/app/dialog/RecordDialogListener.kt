/*
 * On dialog click, looks up the fragment at the tab fragment's current position and runs it as an
 * ActionHandler. A fragment that doesn't implement ActionHandler throws ClassCastException.
 */
package app.dialog

import com.dalreria.reader.common.ui.dialog.CommAlertDialog
import com.dalreria.reader.ui.bookshelf.record.BookRecordActivity

class RecordDialogListener(private val activity: BookRecordActivity) : CommAlertDialog.ClickListener {
    override fun onClick() {
        val recordFragment = activity.tabFragment
        (recordFragment.getFragment(recordFragment.currentItem) as ActionHandler).run()
    }
}
