/*
 * On a long press, copies the browser's title text to the clipboard as plain text and shows a
 * toast when something was copied.
 */
package app.search.web

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.dalreria.reader.R
import com.dalreria.reader.ui.bookstore.search.BookBrowser

import util.ToastUtils

class BookLongClickListener(private val browser: BookBrowser) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val titleView: TextView =
            browser.requireView().findViewById(R.id.titleTextView)
        val s = titleView.text.toString()
        if (!TextUtils.isEmpty(s)) {
            // The !! throws if the browser is no longer attached to a context.
            val context = browser.context!!
            val clipboard =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(null, s)
            clipboard.setPrimaryClip(clip)
            ToastUtils.showToast("", false)
        }
        // Returning true consumes the long press even when nothing was copied.
        return true
    }
}
