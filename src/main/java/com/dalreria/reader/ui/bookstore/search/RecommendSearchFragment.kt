/*
 * Shows the default search page from a RecommendSearchBean passed in the arguments. It has a
 * titled hot-search grid filled through HotSearchAdapter and a block of recommended books bound
 * through RecommendBookPresenter. All binding happens once, in initView.
 */
package com.dalreria.reader.ui.bookstore.search

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.book.event.ClickEventInfo
import app.bookstore.holder.RecommendBookPresenter
import app.bookstore.holder.TitlePresenter

import com.dalreria.android.ui.fragment.BaseFragment
import com.dalreria.reader.R
import com.dalreria.reader.main.widget.TitleView
import com.dalreria.reader.ui.bookstore.mvp.model.RecommendBookModel
import com.dalreria.reader.ui.bookstore.mvp.model.TitleModel
import com.dalreria.reader.ui.bookstore.mvp.view.RecommendBookView
import com.dalreria.reader.ui.bookstore.search.bean.RecommendSearchBean

import util.AppUtils

class RecommendSearchFragment : BaseFragment() {

  lateinit var model: RecommendSearchBean

  override fun getLayoutId(): Int {
    return R.layout.f_book_search_default
  }

  override fun initView(rootView: View, savedInstanceState: Bundle?) {
    // The arguments must carry the bean under "extra|model"; with no arguments the !! throws, and
    // a missing or other value fails the cast.
    model = arguments!!.getSerializable("extra|model") as RecommendSearchBean
    // The hot-search title shows only when itemList has entries; otherwise it is hidden, but the
    // grid below is still set up.
    if (AppUtils.isNotEmpty(model.itemList)) {
      val presenter = TitlePresenter(requireView().findViewById<View>(R.id.titleView) as TitleView)
      presenter.bind(TitleModel("热门搜索"))
    } else {
      requireView().findViewById<View>(R.id.titleView).visibility = View.GONE
    }
    val recyclerView = requireView().findViewById<RecyclerView>(R.id.hotSearch)
    // Two columns, so hot-search terms sit in pairs.
    recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
    val adapter = HotSearchAdapter()
    // When itemList is null the adapter gets no data and the grid stays empty.
    model.itemList?.let {
      adapter.setData(it)
    }
    recyclerView.adapter = adapter
    val recommendBookPresenter =
      RecommendBookPresenter(requireView().findViewById<View>(R.id.hotBook) as RecommendBookView)
    // bookList is null when recommendBookModel is absent and is passed on as null.
    recommendBookPresenter.bind(
      RecommendBookModel(
        TitleModel("人气热书"),
        model.recommendBookModel?.bookList,
        ClickEventInfo("搜索-推荐-点击书籍", null)
      )
    )
  }
}
