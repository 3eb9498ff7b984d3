/*
 * A screen for managing shelf books, where the user checks books, toggles select-all and deletes
 * the checked ones. getInstanceOf puts the book list into the arguments, setupViews reads it into
 * the lateinit books, and initView gives it to the adapter and wires two buttons to
 * ActionClickListener. Delete posts a RemoveShelfTask with the view model. When deleteEvent fires,
 * the fragment drops the checked rows, sends a local shelf-change broadcast and closes the
 * activity once the list is empty. updateSelectionText keeps both button labels in step with the
 * checked count.
 */
package com.dalreria.reader.ui.bookshelf

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.R
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.common.ui.base.BaseVMFragment
import app.permission.guide.ReaderUtils
import app.ui.shelf.RemoveShelfTask
import util.ToastUtils

class ShelfManagerFragment : BaseVMFragment<ShelfViewModel>() {
    /**
     * The adapter's callback refers to bookShelfAdapter inside its own lazy initializer, which
     * works because the callback only runs later. By then the lazy value is set, and each call
     * redraws the whole list and refreshes the labels.
     */
    private val bookShelfAdapter: ShelfManagerAdapter by lazy {
        ShelfManagerAdapter {
            bookShelfAdapter.notifyDataSetChanged()
            updateSelectionText(this@ShelfManagerFragment)
        }
    }
    lateinit var books: List<CollBookBean>

    override fun setupViews() {
        // The key must match the one used in getInstanceOf. If no list was stored, casting null to
        // a non-null ArrayList throws.
        books = arguments?.getSerializable("ex|shelf_list") as ArrayList<CollBookBean>
    }

    override fun getViewModelClass(): Class<ShelfViewModel> {
        return ShelfViewModel::class.java
    }

    override fun initData() {
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.deleteEvent.observe(this, Observer {
            // Every row still marked checked is removed, and the labels are then recomputed from
            // the smaller list.
            bookShelfAdapter.data.removeAll { it.isChecked }
            bookShelfAdapter.notifyDataSetChanged()
            updateSelectionText(this@ShelfManagerFragment)
            ToastUtils.showToast("删除成功", false)
            // The double-bang throws if the fragment has no context when the event arrives.
            LocalBroadcastManager.getInstance(context!!)
                .sendBroadcast(Intent("com.dalreria.reader.ACTION_BOOK_SHELF_CHANGE"))
            if (bookShelfAdapter.data.size == 0) {
                activity?.finish()
            }

        })
    }

    /**
     * Counts by filtering the whole list, so each call walks every book.
     */
    fun getCheckedCount(): Int {
        return bookShelfAdapter.data.filter { it.isChecked }.size
    }

    companion object {
        fun getInstanceOf(books: ArrayList<CollBookBean>): ShelfManagerFragment {
            val fragment = ShelfManagerFragment()
            fragment.arguments = Bundle().apply { putSerializable("ex|shelf_list", books) }
            return fragment
        }

        // type 0 toggles select all, type 1 deletes the checked books
        private class ActionClickListener: View.OnClickListener {
            /**
             * Only 0 (select-all button) and 1 (delete button) are created, both in initView.
             */
            private val type: Int
            private val fragment: ShelfManagerFragment

            constructor(type: Int, fragment: ShelfManagerFragment) {
                this.type = type
                this.fragment = fragment
            }

            override fun onClick(v: View?) {
                when (type) {
                    0 -> {
                        // The action is chosen by the label's current text. If it reads the
                        // select-all string, every book is checked; otherwise every book is
                        // unchecked. With 3 books and the label showing select-all, all 3 become
                        // checked, the label flips to cancel and the delete label shows 3.
                        val selectAll =
                            fragment.getString(R.string.text_select_all) == (fragment.requireView().findViewById(
                                R.id.selectAll
                            ) as TextView).text
                        fragment.bookShelfAdapter.data.forEach {
                            it.isChecked = selectAll
                        }
                        fragment.bookShelfAdapter.notifyDataSetChanged()
                        (fragment.requireView().findViewById(R.id.selectAll) as TextView).text =
                            fragment.getString(if (selectAll) R.string.text_cancel_select_all else R.string.text_select_all)
                        updateSelectionText(fragment)
                        ReaderUtils.reportEvent("书架管理-点击全选")
                    }

                    1 -> {
                        // Pressing delete with nothing checked does nothing.
                        if (fragment.getCheckedCount() > 0) {
                            val books = ArrayList<CollBookBean>()
                            fragment.bookShelfAdapter.data.filter { it.isChecked }
                                .apply {
                                    books.addAll(this)
                                }
                            // The task gets the view model and a new list holding only the checked
                            // books.
                            AppConfig.postTask(RemoveShelfTask(fragment.viewModel, books))

                        }
                    }
                    else -> {
                        // Any type other than 0 or 1 throws here.
                        throw NullPointerException()
                    }
                }
            }
        }

        /**
         * Sets the delete label with the checked count and changes the select-all label only at
         * the extremes.
         */
        private fun updateSelectionText(fragment: ShelfManagerFragment) {
            val count = fragment.getCheckedCount()
            (fragment.requireView().findViewById(R.id.del) as TextView).text =
                fragment.getString(R.string.text_delete_num, count)
            // When every book is checked the label becomes cancel. Between none and all, it stays
            // as it was.
            if (count == fragment.bookShelfAdapter.data.size) {
                (fragment.requireView().findViewById(R.id.selectAll) as TextView).text =
                    fragment.getString(R.string.text_cancel_select_all)
            }
            // Checked after the all-checked case, so on an empty list (0 checked of 0) this branch
            // wins and the label reads select-all.
            if (count == 0) {
                (fragment.requireView().findViewById(R.id.selectAll) as TextView).text =
                    fragment.getString(R.string.text_select_all)
            }
        }
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view);
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = bookShelfAdapter
        // books must already be filled by setupViews, or reading the lateinit field throws.
        bookShelfAdapter.setData(books)
        requireView().findViewById<TextView>(R.id.selectAll).setOnClickListener(ActionClickListener(0, this))
        requireView().findViewById<TextView>(R.id.del).setOnClickListener(ActionClickListener(1, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.f_book_shelf_manager
    }


}
