/*
 * Top-level category screen. It pads below the status bar, opens search on a tap and puts a
 * CategoryTabFragment into frag_container. initData loads hot search items through asyncLoad and
 * hands up to three names to the SwitchTextView to rotate.
 */
package com.dalreria.reader.ui.bookcategory

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import util.DeviceInfo
import com.dalreria.reader.http.api.HotSearchRepository
import app.core.reader.account.UserStateListener
import com.dalreria.android.core.account.User
import com.dalreria.reader.R
import com.dalreria.reader.SwitchTextView
import com.dalreria.reader.common.ui.base.BaseVMFragment
import com.dalreria.reader.ui.bookstore.search.SearchBookActivity
import com.dalreria.reader.ui.bookstore.search.SearchViewModel
import util.asyncLoad

/**
 * The UserStateListener and login callbacks are empty, so those events are ignored here.
 */
class CategoryFragment : BaseVMFragment<SearchViewModel>(), UserStateListener {

    override fun getLayoutId(): Int {
        return R.layout.f_book_category
    }

    override fun getViewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    override fun onRefresh() {

    }

    override fun onLoadError(msg: String) {

    }

    override fun initView(contentView: View, bundle: Bundle?) {
        contentView.setPadding(0, DeviceInfo.getStatusBarHeight(), 0, 0)
        requireView().findViewById<LinearLayout>(R.id.searchLayout).setOnClickListener {
            SearchBookActivity.start(context)
        }
        // commitAllowingStateLoss lets the replace go through even after the state has been saved,
        // at the cost of that change being lost if the state is later restored.
        childFragmentManager.beginTransaction().replace(R.id.frag_container, CategoryTabFragment())
            .commitAllowingStateLoss()
    }

    override fun onUserLogin(user: User) {

    }

    override fun onUserLogout(user: User) {

    }

    override fun initData() {
        asyncLoad({
            HotSearchRepository().getHotItems()
        }, {
            // A null result leaves the search hint unchanged.
            if (it != null) {
                val list = ArrayList<String>()
                for ((index, item) in it.withIndex()) {
                    // Indices 0 to 2 pass, so at most the first three names are kept. A list of
                    // five yields three names, and a list of two yields two.
                    if (index <= 2) {
                        list.add(item.name)
                    }
                }
                requireView().findViewById<SwitchTextView>(R.id.search).startRotating(list)
            }
        })
    }

    override fun onLoadComplete() {
    }

    override fun onLoadStart() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
