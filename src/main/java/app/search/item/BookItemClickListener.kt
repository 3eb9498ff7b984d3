/*
 * Forwards a tap on a search result's add-to-shelf area to the presenter's addShelf callback.
 */
package app.search.item

import android.view.View

import com.dalreria.reader.bean.BookBean
import com.dalreria.reader.pack.BookSearchBean

import kotlin.jvm.internal.Ref

import util.ToastUtils

class BookItemClickListener(
    private val owner: SearchResultPresenter,
    private val addedFlag: Ref.BooleanRef,
    private val book: BookBean?,
    private val searchBean: BookSearchBean?
) : View.OnClickListener {


    /**
     * 加入书架
     *
     */
    override fun onClick(view: View) {
        // If the book was already on the shelf at bind time, the tap does nothing; a null book
        // shows a toast instead.
        if (addedFlag.element) {
            return
        }
        book?: run {
            ToastUtils.showToast("", false)
            return
        }
        owner.addShelf.invoke(searchBean)
    }
}
