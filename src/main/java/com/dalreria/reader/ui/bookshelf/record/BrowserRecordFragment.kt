/*
 * Lists browser history from ShelfViewModel.browserRecords, or browser favorites when the "type"
 * argument is 1. Loads are posted as LoadBrowserListTask from initData, from onResume while
 * needsRefresh is set, and whenever the local favorite-changed broadcast arrives. Tapping a row
 * opens its url in BookBrowserActivity and marks the list for reload on return. As an
 * ActionHandler, canRun gates run, which posts ClearShelfTask, and the result comes back through
 * editEvent. As ShelfClearable, clear hands the current rows to BrowserRecordManagerActivity
 * instead.
 */
package com.dalreria.reader.ui.bookshelf.record

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.R
import com.dalreria.reader.bean.BrowserRecordBean
import com.dalreria.reader.common.ui.base.BaseVMFragment
import com.dalreria.reader.ui.bookshelf.BrowserRecordManagerActivity
import com.dalreria.reader.ui.bookshelf.ShelfViewModel
import com.dalreria.reader.ui.bookstore.BookBrowserActivity
import com.dalreria.reader.ui.bookstore.search.SearchBookActivity
import util.ToastUtils
import app.ui.shelf.ClearShelfTask
import app.ui.shelf.LoadBrowserListTask
import app.ui.shelf.ShelfClearable
import app.dialog.ActionHandler
import util.AppUtils

class BrowserRecordFragment : BaseVMFragment<ShelfViewModel>(),
    ShelfClearable, ActionHandler {

    /**
     * Read from arguments in setupViews; it stays 0, meaning history mode, when there are no
     * arguments or no "type" key.
     */
    var recordType: Int = 0

    /**
     * Starts true, so the first onResume posts a load in addition to the one from initData.
     */
    var needsRefresh: Boolean = true

    private val recordAdapterLazy by lazy {
        BrowserRecordAdapter { url: String? ->
            BookBrowserActivity.startBrowser(context, url, null)
            needsRefresh = true
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it spans the whole fragment
     * lifetime rather than just its view.
     */
    private lateinit var receiver: FavoriteReceiver

    val recordAdapter: BrowserRecordAdapter
        get() = recordAdapterLazy

    val isFavoriteMode: Boolean
        get() = recordType == 1

    override fun getViewModelClass(): Class<ShelfViewModel> = ShelfViewModel::class.java

    override fun getLayoutId(): Int = R.layout.f_book_record

    override fun run() {
        AppConfig.postTask(ClearShelfTask(viewModel))
    }

    override fun canRun(): Boolean {
        // False for a null or empty list, so run is gated off when there are no rows.
        return !(recordAdapter.data.isNullOrEmpty())
    }

    override fun clear() {
        getContext()?.also {
            it.startActivity(Intent(it, BrowserRecordManagerActivity::class.java).apply {
                // The cast requires the adapter's list to be an ArrayList or null, since the extra
                // is passed as that type.
                putExtra("ex|record_list", recordAdapter.data as ArrayList<BrowserRecordBean>?)
            })
        }
    }

    override fun initData() {
        AppConfig.postTask(LoadBrowserListTask(viewModel, isFavoriteMode))
    }

    override fun onViewDestroyed() {
    }

    override fun setupViews() {
        arguments?.let {
            recordType = it.getInt("type")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiver = FavoriteReceiver()
        // context!! requires the fragment to be attached here, and again in onDestroy.
        LocalBroadcastManager.getInstance(context!!)
            .registerReceiver(receiver, IntentFilter("com.dalreria.reader.ACTION_BROWSER_FAVORITE_CHANGED"))
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(context!!)
            .unregisterReceiver(receiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            AppConfig.postTask(LoadBrowserListTask(viewModel, isFavoriteMode))
            // Reset so later resumes skip reloading until a row is tapped.
            needsRefresh = false
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.browserRecords.observe(this) {
            if (AppUtils.isNotEmpty(it)) {
                recordAdapter.setData(it)
                // INVISIBLE hides the empty-state layout but keeps its space in the layout.
                requireView()
                    .findViewById<LinearLayout>(R.id.noDataLayout)!!
                    .visibility = View.INVISIBLE
            } else {
                // Favorites mode gets an empty hint, while history mode gets a prompt pointing to
                // the search button.
                requireView()
                    .findViewById<TextView>(R.id.noDataTips)!!
                    .text = if (isFavoriteMode) "" else "暂无记录，去全网搜书看看吧"
                requireView()
                    .findViewById<LinearLayout>(R.id.noDataLayout)!!
                    .visibility = View.VISIBLE
            }
        }
        viewModel.editEvent.observe(this) { success ->
            if (success) {
                // A successful clear drops all rows and shows the empty layout; a failure only
                // shows a toast.
                recordAdapter.clearData()
                requireView()
                    .findViewById<LinearLayout>(R.id.noDataLayout)!!
                    .visibility = View.VISIBLE
            } else {
                ToastUtils.showToast("删除失败", false)
            }
        }
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = recordAdapter
        // The shared f_book_record button is relabelled and pointed at book search instead of the
        // book store.
        requireView()
            .findViewById<TextView>(R.id.gotoBookStore)!!
            .text = "去全网搜书"

        requireView()
            .findViewById<TextView>(R.id.gotoBookStore)
            .setOnClickListener {
                SearchBookActivity.start(context)
            }
    }


    /**
     * Inner so it can call this fragment's initData; any other action is ignored.
     */
    inner class FavoriteReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.dalreria.reader.ACTION_BROWSER_FAVORITE_CHANGED" -> initData()
                else -> {}
            }
        }
    }
}
