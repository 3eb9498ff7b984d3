/*
 * Lists the user's reading records from ShelfViewModel.collBooks and lets a dialog action delete
 * them. Loading is done by posting LoadShelfBooksTask on resume while shouldReload is set. Tapping
 * a book opens the reader route with its id and sets the flag again, so coming back to this screen
 * reloads. As an ActionHandler, canRun gates run, which posts RemoveRecordHistoryTask. Its outcome
 * arrives through editEvent, which either empties the list or shows a toast.
 */
package com.dalreria.reader.ui.bookshelf.record

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.R
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.common.ui.base.BaseVMFragment
import com.dalreria.reader.main.MainActivity
import com.dalreria.reader.ui.bookshelf.ShelfViewModel
import util.ToastUtils
import app.ui.shelf.LoadShelfBooksTask
import app.ui.shelf.RemoveRecordHistoryTask
import app.dialog.ActionHandler
import util.AppUtils

class BookRecordFragment : BaseVMFragment<ShelfViewModel>(), ActionHandler {
    /**
     * Starts true so the first onResume loads the list.
     */
    var shouldReload: Boolean = true

    private val recordAdapterLazy by lazy {
        BookRecordAdapter { book: CollBookBean ->
            ARouter.getInstance().build("/book/reader")
                .withLong("bookID", book.id)
                .navigation()
            shouldReload = true
        }
    }

    val recordAdapter: BookRecordAdapter
        get() = recordAdapterLazy

    override fun getViewModelClass(): Class<ShelfViewModel> = ShelfViewModel::class.java

    override fun getLayoutId(): Int = R.layout.f_book_record

    override fun run() {
        AppConfig.postTask(RemoveRecordHistoryTask(viewModel))
    }

    override fun canRun(): Boolean {
        // False for both a null and an empty data list, so run is gated off when there is nothing
        // to delete.
        return !(recordAdapter.data.isNullOrEmpty())

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (shouldReload) {
            AppConfig.postTask(LoadShelfBooksTask(viewModel))
            // Cleared so later resumes keep the shown list until a book is opened.
            shouldReload = false
        }
    }

    override fun onViewDestroyed() {
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.collBooks.observe(this) {
            // A non-empty list replaces the adapter data and shows the host's right button; the
            // cast means this fragment only works inside BookRecordActivity.
            if (AppUtils.isNotEmpty(it)) {
                //设置新的数据
                recordAdapter.setData(it)
                (activity as BookRecordActivity).rightButton.setVisibility(View.VISIBLE)
            } else {
                // The empty layout is shown, but the adapter keeps whatever rows it had.
                requireView()
                    .findViewById<LinearLayout>(R.id.noDataLayout)!!
                    .visibility = View.VISIBLE
            }
        }
        viewModel.editEvent.observe(this) { success ->
            if (success) {
                // A successful delete shows the empty layout and drops all rows; a failure leaves
                // the list unchanged.
                requireView()
                    .findViewById<LinearLayout>(R.id.noDataLayout)!!
                    .visibility = View.VISIBLE
                recordAdapter.clearData()
            } else {
                ToastUtils.showToast("删除失败", false)
            }

        }
    }

    override fun initData() {

    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = recordAdapter

        //去书城
        requireView().findViewById<TextView>(R.id.gotoBookStore).setOnClickListener {
            MainActivity.start(context, 0)
        }
    }


}
