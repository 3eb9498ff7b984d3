/*
 * Searches the server for the keyword in the arguments and lists the hits, each of which can be
 * shelved or opened in the detail screen. setupViews builds the adapter and the list. initData
 * fetches on a background task and posts the result to the main thread. There, showResult fills
 * the adapter and embeds SearchNoResultFragment when nothing was found.
 */
package com.dalreria.reader.ui.bookstore.search

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.SearchApi
import com.alibaba.android.arouter.launcher.ARouter
import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.R
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.bean.CustomerBookBean
import com.dalreria.reader.common.ui.base.BaseVMFragment
import com.dalreria.reader.pack.BookSearchPack
import com.dalreria.reader.ui.BaseBookViewModel
import com.dalreria.reader.ui.bookstore.search.bean.SearchBdModel
import com.dalreria.reader.ui.bookstore.search.bean.SearchModel
import util.AppUtils
import util.ToastUtils

/** Runs the search for the "ex|key_word" argument and lists the books found. */
class SearchResultFragment : BaseVMFragment<BaseBookViewModel>() {

    /**
     * Kept so the add-to-shelf callback, built before this field is set, can redraw the list.
     */
    var adapter: SearchResultAdapter? = null
    private var keyWord = ""

    override fun getLayoutId() = R.layout.f_book_search_result

    override fun getViewModelClass() = BaseBookViewModel::class.java

    override fun setupViews() {
        keyWord = arguments?.getString("ex|key_word") ?: ""
        val resultAdapter = SearchResultAdapter(addShelf = { bean ->
            val book = bean?.book
            if (book != null && viewModel.addToShelf(CollBookBean.fromBookBean(book, bean.customerBook))) {
                // A hit without user state gets a new CustomerBookBean, so the on-shelf flag has a
                // place to live.
                val customerBook = bean.customerBook ?: CustomerBookBean()
                customerBook.isOnShelf = true
                bean.customerBook = customerBook
                // Redraws every row, not just the one that changed.
                adapter?.notifyDataSetChanged()
            }
        }, onItemClick = { book ->
            ARouter.getInstance().build("/book/detail")
                .withLong("bookID", book.id)
                .withString("bookName", book.name)
                .navigation(context)
        })
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycleView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = resultAdapter
        adapter = resultAdapter
    }

    override fun initData() {
        // Copied to a local so the background task uses the value at launch time.
        val key = keyWord
        AppConfig.postTask {
            // Any failure, whether network or parsing, yields a null pack, which showResult treats
            // as no hits.
            val pack = try {
                val url = AppUtils.parseUriBuilder("/api/open/search").appendQueryParameter("keyword", key)
                SearchApi().httpGet(url.toString(), BookSearchPack::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            ToastUtils.mainHandler.post { showResult(pack) }
        }
    }

    private fun showResult(pack: BookSearchPack?) {
        // The result can arrive after the fragment was removed or lost its view; it is then
        // dropped.
        if (!isAdded || view == null) {
            return
        }
        requireView().findViewById<View>(R.id.loading).visibility = View.GONE
        val items = ArrayList<SearchModel>()
        pack?.itemList?.let { items.addAll(it) }
        // Example: three hits with isRedirectBaidu true give four rows, the last a SearchBdModel
        // carrying the keyword.
        if (pack?.isRedirectBaidu == true) {
            items.add(SearchBdModel(keyWord))
        }
        adapter?.setData(items)
        // A null or empty itemList, including a failed request, shows the no-result fragment;
        // commitAllowingStateLoss keeps this from throwing after state was saved.
        if (pack?.itemList.isNullOrEmpty()) {
            childFragmentManager.beginTransaction()
                .replace(R.id.noResultContainer, SearchNoResultFragment())
                .commitAllowingStateLoss()
        }
    }
}
