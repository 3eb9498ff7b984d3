/*
 * The sort button's tag holds the reversed state. Each click either restores the button through
 * resetSortType or sets the tag, text and icon for the reversed state; in both cases the adapter's
 * data is then reversed in place.
 */
package app.core.module.reader.ui.listener

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalreria.reader.lib.R
import com.dalreria.reader.lib.ui.reader.BaseReaderActivity

/** Flips the chapter list's order; the sort button's tag is true while it is reversed. */
class SortTypeClickListener(private val activity: BaseReaderActivity<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        val sortType = activity.findViewById<TextView>(R.id.sortType)
        // Compared with == true, so a null tag, as on the first click, counts as not reversed.
        if (sortType.tag == true) {
            activity.resetSortType()
        } else {
            sortType.tag = true
            sortType.text = activity.getText(R.string.reader_text_sort_type_z)
            val drawable = ContextCompat.getDrawable(activity, R.drawable.reader__ic_zhengxu)
            sortType.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
        val adapter = activity.chapterListAdapter
        // Only data is reversed; chapterList keeps the order the loader delivered.
        adapter.data.reverse()
        adapter.notifyDataSetChanged()
    }
}
