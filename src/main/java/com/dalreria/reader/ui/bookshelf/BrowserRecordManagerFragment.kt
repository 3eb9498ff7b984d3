/*
 * Lets the user check browser records and delete them in bulk. setupViews reads the record list
 * from the fragment arguments, and initView then hands that list to the adapter and wires the
 * select-all and delete buttons. The adapter's callback redraws the list and recomputes both
 * button labels. A delete sends the checked records to the view model. When deleteEvent fires, the
 * checked rows are dropped locally, a local broadcast announces the change, and the activity
 * closes if no records remain.
 */
package com.dalreria.reader.ui.bookshelf

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalreria.reader.R
import com.dalreria.reader.bean.BrowserRecordBean
import com.dalreria.reader.common.ui.base.BaseVMFragment

import app.permission.guide.ReaderUtils
import util.ToastUtils

class BrowserRecordManagerFragment : BaseVMFragment<ShelfViewModel>() {
    /**
     * Set only in setupViews and read in initView, so setupViews must run first or the lateinit
     * access throws.
     */
    private lateinit var records: List<BrowserRecordBean>
    /**
     * Built lazily so the callback can refer to the adapter itself. Each time the adapter invokes
     * it, the whole list is redrawn and the delete count and select-all label are recomputed.
     */
    private val managerAdapter: BrowserRecordManagerAdapter by lazy {
        BrowserRecordManagerAdapter {
            managerAdapter.notifyDataSetChanged()
            updateButtons()
        }
    }

    /**
     * Action 0 toggles select-all, action 1 deletes the checked records.
     */
    class ActionClickListener(private val action: Int, private val fragment: BrowserRecordManagerFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    // The label holds the toggle state. If it reads "select all", every item is
                    // checked and the label flips to cancel; otherwise every item is unchecked.
                    // For example, with 3 items and the "select all" label, all 3 become checked
                    // and the delete label shows 3.
                    val selectAll = fragment.getString(R.string.text_select_all) == fragment.requireView().findViewById<TextView>(R.id.selectAll).text
                    fragment.managerAdapter.data.forEach {
                        it.isChecked = selectAll
                    }
                    fragment.managerAdapter.notifyDataSetChanged()
                    fragment.requireView().findViewById<TextView>(R.id.selectAll).text = if (selectAll) {
                        fragment.getString(R.string.text_cancel_select_all)
                    } else {
                        fragment.getString(R.string.text_select_all)
                    }
                    fragment.updateButtons()
                    ReaderUtils.reportEvent("书架管理-点击全选")
                }

                1 -> {
                    // Nothing is sent while no record is checked.
                    if (fragment.getCheckedCountOf() > 0) {
                        val target = ArrayList<BrowserRecordBean>()
                        // Checked items are copied into a new list, and the adapter's own items
                        // stay until deleteEvent fires.
                        fragment.managerAdapter.data.filter { it.isChecked }
                            .map { target.add(it) }
                        fragment.viewModel.deleteBrowserRecords(records = target)
                    }
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    /**
     * Scans the whole list on each call, so the cost grows with the number of records.
     */
    private fun getCheckedCountOf() = managerAdapter.data.filter {
        it.isChecked
    }.size

    private fun updateButtons() {
        val count = this.getCheckedCountOf()
        this.requireView().findViewById<TextView>(R.id.del)
            .text = getString(R.string.text_delete_num, count)
        // Partial selections leave the label unchanged. With an empty list, count == size == 0, so
        // both checks fire and the later one leaves "select all".
        if (count == this.managerAdapter.data.size) this.requireView().findViewById<TextView>(R.id.selectAll).text = this.getString(
            R.string.text_cancel_select_all
        )
        if (count == 0) this.requireView().findViewById<TextView>(R.id.selectAll).text = this.getString(
            R.string.text_select_all
        )
    }

    companion object {}

    override fun setupViews() {
        // A missing argument bundle or key gives an empty list instead of an error.
        records = arguments?.getSerializable("ex|record_list") as ArrayList<BrowserRecordBean>? ?: listOf()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.deleteEvent.observe(this, {
            // Removing through the iterator lets checked items be dropped while the list is being
            // walked, and it changes managerAdapter.data in place.
            val iterator = managerAdapter.data.iterator()
            while (iterator.hasNext()) {
                val bean = iterator.next()
                if (bean.isChecked) {
                    iterator.remove()
                }
            }
            managerAdapter.notifyDataSetChanged()
            updateButtons()
            ToastUtils.showToast("删除成功", false)
            // Receivers registered locally for this action learn that the records changed; this
            // needs the fragment to be attached.
            LocalBroadcastManager.getInstance(context!!)
                .sendBroadcast(Intent("com.dalreria.reader.ACTION_BROWSER_FAVORITE_CHANGED"))
            // The hosting activity closes once every record has been deleted.
            if (managerAdapter.data.size == 0) {
                activity?.finish()
            }
        })
    }

    override fun initData() {
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = managerAdapter
            // Relies on records having already been filled by setupViews.
            managerAdapter.setData(records)
        }
        requireView().findViewById<TextView>(R.id.selectAll).setOnClickListener(
            ActionClickListener(0, this)
        )
        requireView().findViewById<TextView>(R.id.del).setOnClickListener(
            ActionClickListener(1, this)
        )
    }

    override fun getLayoutId() = R.layout.f_book_shelf_manager
    override fun getViewModelClass() = ShelfViewModel::class.java
}
