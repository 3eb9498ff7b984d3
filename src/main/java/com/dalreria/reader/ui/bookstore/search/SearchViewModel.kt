/*
 * Holds the search screen's state: a SearchApi built lazily on first access, and a LiveData with
 * no value until someone posts recommendations. @JvmField exposes both to Java as plain fields.
 */
package com.dalreria.reader.ui.bookstore.search

import androidx.lifecycle.MutableLiveData
import app.api.SearchApi
import com.dalreria.reader.common.ui.base.BaseViewModel
import com.dalreria.reader.ui.bookstore.search.bean.RecommendSearchBean

/** The search screen's data: the hot-word API and the recommendations shown before a search. */
class SearchViewModel : BaseViewModel() {
    @JvmField
    val hotSearchApi: Lazy<SearchApi> = lazy { SearchApi() }

    @JvmField
    val recommendResult: MutableLiveData<RecommendSearchBean> = MutableLiveData()
}
