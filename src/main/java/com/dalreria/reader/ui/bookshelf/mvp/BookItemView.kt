/*
 * A ConstraintLayout list item for book info that is also its own MVP view. It is created by
 * inflating item_book_info and remembers child views it has looked up by id.
 */
package com.dalreria.reader.ui.bookshelf.mvp

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalreria.reader.R
import mvp.MvpView
import util.AppUtils

class BookItemView : ConstraintLayout, MvpView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View {
        return this
    }

    companion object {
        fun inflate(parent: ViewGroup): BookItemView {
            // The cast requires the root of item_book_info to be a BookItemView.
            return AppUtils.inflateView(parent, R.layout.item_book_info) as BookItemView
        }
    }


    // Child views looked up by id, kept so each id is searched only once
    private var viewCache: HashMap<Int, View?>? = null
    fun findChildView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        // A missing entry and a stored null both read as null here, so an id that matched nothing
        // is searched again on every call.
        var childView = viewCache!![id]
        if (childView == null) {
            childView = this.findViewById(id)
            viewCache!![id] = childView
        }
        return childView
    }
}
