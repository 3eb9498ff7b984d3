/*
 * Fills the empty-search page by posting LoadYouLikeTask, handed this fragment, once its view is
 * built; the layout and that task do the rest.
 */
package com.dalreria.reader.ui.bookstore.search

import android.os.Bundle
import android.view.View
import app.search.web.LoadYouLikeTask
import com.dalreria.android.core.config.AppConfig
import com.dalreria.android.ui.fragment.BaseFragment
import com.dalreria.reader.R

/** Shown when a search finds no book: offers the books of a recommended topic instead. */
class SearchNoResultFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.f_book_search_no_result

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        AppConfig.postTask(LoadYouLikeTask(this))
    }
}
