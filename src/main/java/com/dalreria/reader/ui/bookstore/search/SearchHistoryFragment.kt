/*
 * Shows the saved search history in a RecyclerView and wires its row actions. initView reads the
 * JSON list from prefs into historyList and hands it to the adapter. Tapping a row runs the host
 * activity's search; tapping close removes the row, notifies the list and writes the history back
 * through BookPrefs.
 */
package com.dalreria.reader.ui.bookstore.search

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.dalreria.android.ui.fragment.BaseFragment
import com.dalreria.reader.R
import com.dalreria.reader.ui.bookstore.search.mvp.SearchHistoryItemModel
import util.AppUtils
import app.book.BookPrefs
import util.logReportEvent

class SearchHistoryFragment : BaseFragment() {

    /**
     * Filled once from prefs in initView; the initial capacity does not limit its size.
     */
    private val historyList = ArrayList<SearchHistoryItemModel>(5)

    /**
     * Lazy, so the adapter is created when initView attaches it; taps search only while the
     * fragment has an activity.
     */
    private val adapter by lazy {
        SearchHistoryAdapter(viewClick = { key ->
            val searchBookActivity = activity as SearchBookActivity?
            searchBookActivity?.run {
                searchBookActivity.search(key)
            }
            logReportEvent(event = "", params = mapOf("query" to key))
        }, closeClick = { key ->
            removeHistoryItem(key)
        })
    }

    private fun SearchHistoryFragment.removeHistoryItem(key: String) {
        if (!AppUtils.isEmptyText(key)) {
            adapter.run {
                // Lookup relies on the model's equality for a keyword.
                val foundIndex = adapter.data.indexOf(SearchHistoryItemModel(key))

                // An unknown key removes the last entry
                val index = if (foundIndex == -1 && adapter.itemCount > 0) {
                    adapter.itemCount - 1
                } else {
                    foundIndex
                }

                // Guards against an empty list, where the index stays -1.
                if (index > -1 && index < adapter.itemCount) {
                    adapter.data.removeAt(index)
                    adapter.notifyItemRemoved(index)
                    // Rows after the removed one have moved up by one, so each is rebound at its
                    // new position.
                    for (i in index until adapter.itemCount) {
                        adapter.notifyItemChanged(i)
                    }
                }
            }

            val json = JSON.toJSONString(historyList)
            BookPrefs.setBookSearchHistory(json)
        }
    }

    override fun getLayoutId() = R.layout.f_book_search_history

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = adapter

        val sp = AppUtils.getPrefs("sp_book")
        val historyJson = sp.getString("sp|book_search_history", "")

        if (AppUtils.isNotEmptyText(historyJson)) {
            // Malformed JSON is swallowed, leaving the list empty and the adapter without data.
            try {
                val list =
                    JSON.parseArray(historyJson, SearchHistoryItemModel::class.java)
                historyList.addAll(list)

                adapter.setData(historyList)
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
