/*
 * Shows the categories passed in as JSON in a two-column grid. setupViews parses the
 * "ex|category_list" argument into categoryList, and initView gives the adapter only the entries
 * that have books. The grid gets data only if setupViews ran before initView.
 */
package com.dalreria.reader.ui.bookcategory

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.dalreria.reader.R
import com.dalreria.reader.common.ui.base.BaseVMFragment

/**
 * 书籍分类列表
 */
class CategoryListFragment : BaseVMFragment<CategoryViewModel>(){

    private val categoryAdapter by lazy {BookCategoryAdapter()}
    private var categoryList: List<BookCategoryItemModel>? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.f_book_category_list
    }

    override fun getViewModelClass(): Class<CategoryViewModel> {
        return CategoryViewModel::class.java
    }

    override fun setupViews() {
        // Without arguments, categoryList stays null and the adapter is given null.
        val arguments = arguments ?: return
        categoryList = JSON.parseArray(
            arguments.getString("ex|category_list"),
            BookCategoryItemModel::class.java
        )
    }

    override fun initView(contentView: View, bundle: Bundle?) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycleView)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        recyclerView.adapter = categoryAdapter
        // Entries with a bookCount of 0 or less are dropped.
        categoryAdapter.setData(categoryList?.filter {
            it.bookCount > 0
        })
    }

    override fun initData() {
    }
}
