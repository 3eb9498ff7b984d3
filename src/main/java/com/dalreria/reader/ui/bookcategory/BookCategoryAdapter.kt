/*
 * Supplies the category grid's rows. Each row view is inflated from item_book_category and cast to
 * BookCategoryItemView, and CategoryItemPresenter receives that same view, so the layout's root
 * must be that class.
 */
package com.dalreria.reader.ui.bookcategory

import android.view.ViewGroup
import mvp.BasePresenter
import mvp.MvpView
import app.ui.category.CategoryItemPresenter
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.reader.R
import util.inflateView

class BookCategoryAdapter : BaseRecycleAdapter<BookCategoryItemModel>() {

    override fun createItemView(parent: ViewGroup, viewType: Int): BookCategoryItemView {
        return parent.inflateView(R.layout.item_book_category) as BookCategoryItemView
    }

    override fun createPresenter(baseView: MvpView, viewType: Int): BasePresenter<*, *> {
        return CategoryItemPresenter(baseView as BookCategoryItemView)
    }
}
