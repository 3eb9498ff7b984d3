/*
 * Shows a paged list of books for one category, using the category id taken from the fragment
 * arguments. The PageLoader from createDataSource turns each PageModel into a BookApi
 * getBooksByCategory call, and BookListAdapter renders the results.
 */
package com.dalreria.reader.ui.bookcategory

import android.os.Bundle
import paging.PageLoader
import com.dalreria.reader.http.api.BookApi
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.android.ui.fetcher.page.PageModel
import com.dalreria.android.ui.fragment.AsyncLoadRecyclerListFragment
import com.dalreria.reader.bean.BookBean
import com.dalreria.reader.ui.bookstore.topic.BookListAdapter

class BookCategoryFragment : AsyncLoadRecyclerListFragment<BookBean>() {

    private val api by lazy {
        BookApi()
    }
    /**
     * Stays 0 when the fragment has no arguments or no "ex|category_id" entry, since getLong then
     * returns 0.
     */
    private var categoryId: Long = 0

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            categoryId = bundle.getLong("ex|category_id")
        }
    }

    override fun getPageMode(): PageModel.PageMode {
        return PageModel.PageMode.PAGE
    }

    /**
     * Page numbering is zero-based here, and the page number is passed unchanged to
     * getBooksByCategory.
     */
    override fun getStartPage(): Int {
        return 0
    }

    override fun createAdapter(): BaseRecycleAdapter<BookBean> {
        return BookListAdapter()
    }

    override fun createDataSource(): PageLoader<BookBean> {
        return (object : PageLoader<BookBean>() {
            override fun fetchPage(pageModel: PageModel): List<BookBean> {
                return api.getBooksByCategory(
                    categoryId,
                    pageModel.page,
                    pageModel.pageSize
                )
            }
        })
    }

    companion object
}
