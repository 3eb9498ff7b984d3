/*
 * Maps each bookshelf list item to a matching view and presenter pair by its item type.
 * getItemViewType returns the model's itemType, and createItemView and createPresenter both
 * compare it with the same ItemType ordinals. The two when blocks must stay in step, because each
 * presenter casts the view inflated for that type. Any type outside the three named ones falls
 * back to a BookItemView with a BookItemHolder. The click callback given at construction reaches
 * only the shelf-book holders.
 */
package com.dalreria.reader.ui.bookshelf

import android.view.ViewGroup
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.reader.R
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.main.ItemType
import com.dalreria.reader.main.widget.TitleView
import com.dalreria.reader.model.MultiTypeItemModel
import com.dalreria.reader.ui.bookshelf.mvp.BookItemView
import com.dalreria.reader.ui.bookshelf.mvp.BookOnShelfItemView
import com.dalreria.reader.ui.bookshelf.mvp.ShelfGotoBookStoreItemView
import mvp.BasePresenter
import mvp.MvpView
import util.AppUtils
import app.book.event.ClickEventInfo
import app.bookshelf.holder.BookItemHolder
import app.bookshelf.holder.BookOnShelfHolder
import app.bookshelf.holder.ShelfGotoBookStorePresenter
import app.bookstore.holder.TitlePresenter

class BookShelfAdapter(
        private val itemClicked: (CollBookBean) -> Unit
) : BaseRecycleAdapter<MultiTypeItemModel>() {


    override fun createPresenter(baseView: MvpView, viewType: Int): BasePresenter<*, *> {
        // The casts assume baseView came from createItemView for the same viewType; if the two
        // factories disagree, a ClassCastException is thrown here.
        return when(viewType) {
            ItemType.BUTTON_GOTO_BOOK_STORE.ordinal -> ShelfGotoBookStorePresenter(baseView as ShelfGotoBookStoreItemView)
            // Only shelf books get the constructor callback, so tapping one runs whatever the
            // owning screen passed in.
            ItemType.SHELF_BOOK.ordinal -> BookOnShelfHolder(baseView as BookOnShelfItemView,itemClicked)
            ItemType.TITLE.ordinal -> TitlePresenter(baseView as TitleView)
            else -> BookItemHolder(baseView as BookItemView,
                    ClickEventInfo("书架-点击猜你喜欢", null))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // itemType is compared directly with ItemType ordinals, so reordering that enum changes
        // which view and presenter a stored value selects.
        return getItem(position).itemType
    }

    override fun createItemView(parent: ViewGroup, viewType: Int): MvpView {
        return when(viewType) {
            // The root of each inflated layout must be the cast view class, or inflation ends in a
            // ClassCastException.
            ItemType.BUTTON_GOTO_BOOK_STORE.ordinal -> AppUtils.inflateView(parent, R.layout.item_shelf_goto_book_store) as ShelfGotoBookStoreItemView
            ItemType.SHELF_BOOK.ordinal -> AppUtils.inflateView(parent,R.layout.item_book_on_shelf) as BookOnShelfItemView
            ItemType.TITLE.ordinal -> TitleView.inflate(parent)
            else -> BookItemView.inflate(parent)
        }
    }
}
