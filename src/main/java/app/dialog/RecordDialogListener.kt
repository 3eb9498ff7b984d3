package app.dialog

import com.dalreria.reader.common.ui.dialog.CommAlertDialog
import com.dalreria.reader.ui.bookshelf.record.BookRecordActivity
import com.dalreria.reader.ui.bookshelf.record.RecordAction

class RecordDialogListener(private val activity: BookRecordActivity) : CommAlertDialog.ClickListener {
    override fun onClick() {
        val recordFragment = activity.recordFragment
        (recordFragment.getFragment(recordFragment.currentItem) as RecordAction).onConfirm()
    }
}
