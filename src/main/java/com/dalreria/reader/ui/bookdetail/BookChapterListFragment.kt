/*
 * Shows a book's chapters in a RecyclerView and opens the reader at the tapped chapter. Chapters
 * come either from the ReadingBook passed in the arguments or, when that list is empty, from a
 * LoadChapterListTask posted through AppConfig that feeds ChapterViewModel. observeViewModel
 * pushes each loaded list into the ReadingBook and the adapter. The sortType button's tag is
 * shared state between toggleSortOrder and the observer: true means the list is shown reversed.
 */
package com.dalreria.reader.ui.bookdetail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalreria.android.core.config.AppConfig
import com.dalreria.android.ui.widget.loading.ProgressWheelLoadingView
import com.dalreria.reader.R
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.common.ui.base.BaseVMFragment
import com.dalreria.reader.lib.page.ReadingBook
import com.dalreria.reader.lib.page.TxtChapter
import com.dalreria.reader.ui.reader.ReaderActivity
import com.dalreria.reader.lib.page.ReadingBookHolder
import util.ToastUtils
import app.permission.guide.ReaderUtils
import app.ui.detail.LoadChapterListTask
import util.AppUtils
import java.util.Collections

class BookChapterListFragment : BaseVMFragment<ChapterViewModel>() {
    private var readingBook: ReadingBook? = null
    private var collBook: CollBookBean? = null
    private var collBookJson: String? = null
    private val adapter: ChapterListQuickAdapter by lazy { ChapterListQuickAdapter() }

    override fun getFragmentName(): String = "章节列表页"

    override fun initData() {
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The argument keys here must match the keys used by whoever builds this fragment's
        // arguments.
        readingBook = arguments?.getParcelable<ReadingBook>("ex|read_book")
        try {
            // The raw JSON is kept as well as the parsed bean so it can be forwarded unchanged to
            // ReaderActivity.
            collBookJson = arguments?.getString("ex|coll_book")
        } catch (e: Exception) {
        }

        collBook = JSON.parseObject(
            collBookJson,
            CollBookBean::class.java
        )

        requireView().findViewById<RecyclerView>(R.id.chapterListView).layoutManager = LinearLayoutManager(context!!)
        requireView().findViewById<RecyclerView>(R.id.chapterListView).adapter = adapter
        // When no chapters came with the book, they are loaded asynchronously, with 0 as the book
        // id and no forced update when the book or its bean is missing.
        if (AppUtils.isEmpty(readingBook?.chapterList)) {
            AppConfig.postTask(LoadChapterListTask(viewModel, readingBook?.bookId ?: 0L, collBook?.needUpdate() ?: false))
        } else {
            adapter.setChapters(readingBook!!.chapterList)
        }
        requireView().findViewById<TextView>(R.id.sortType).setOnClickListener {
            toggleSortOrder(this)
        }

        // The chosen chapter is written into readingBook before launch, so the reader opens at
        // that chapter.
        adapter.onItemClickListener =
            (BaseQuickAdapter.OnItemClickListener { quickAdapter: BaseQuickAdapter<*, *>, _: View?, position: Int ->
                val chapter = quickAdapter.getItem(position) as TxtChapter?
                if (chapter != null) {
                    readingBook?.currentChapterId = (chapter.chapterId)
                }
                // The book reaches ReaderActivity through ReadingBookHolder, not through the
                // intent; only the collection JSON travels as an extra.
                ReadingBookHolder.readingBook = readingBook!!

                context?.apply {
                    val intent = Intent(this, ReaderActivity::class.java)
                    collBookJson?.let {
                        intent.putExtra("ex|coll_book", it)
                    }
                    startActivity(intent)
                }
            })
    }

    override fun getLayoutId(): Int = R.layout.a_book_chpter_list

    override fun getViewModelClass(): Class<ChapterViewModel> {
        return ChapterViewModel::class.java
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Each emission replaces the whole chapter list and also refreshes the chapter count shown
        // in bookInfo.
        viewModel.chapterListLiveData.observe(this, {
            val chapterList = ReaderUtils.toTxtChapters(it)
            readingBook?.apply {
                this.chapterList = chapterList
                requireView().findViewById<TextView>(R.id.bookInfo).text =
                    getString(R.string.reader_text_all_chapter, bookName, chapterList.size)
            }
            adapter.setChapters(chapterList)

            if (requireView().findViewById<TextView>(R.id.sortType) != null) {
                // keep the reversed order for freshly loaded chapters
                if (requireView().findViewById<TextView>(R.id.sortType).tag == true) {
                    Collections.reverse(adapter.data)
                    adapter.notifyDataSetChanged()
                }
            }
            requireView().findViewById<ProgressWheelLoadingView>(R.id.loading).visibility = View.GONE
        })
        // Every status emission shows the failure toast, whatever its value.
        viewModel.statusLiveData.observe(this, LoadErrorObserver)
    }

    /**
     * This is a single shared observer with no state, so it can be registered for each view
     * without being recreated.
     */
    private object LoadErrorObserver: Observer<Any?> {
        override fun onChanged(t: Any?) {
            ToastUtils.showToast("加载失败", false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the chapter list is reloaded each time the fragment
        // becomes visible again, including right after initView.
        AppConfig.postTask(LoadChapterListTask(viewModel, readingBook?.bookId ?: 0L, collBook?.needUpdate() ?: false))
    }

    companion object {
        // Flips the chapter order; the tag of the sort button is true while the list is reversed.
        fun toggleSortOrder(chapterListFragment: BookChapterListFragment) {
            val sortType = chapterListFragment.requireView().findViewById<TextView>(R.id.sortType)
            // Only a null or false tag counts as normal order. On the first tap the tag is null,
            // so isReversed is false, the tag becomes true and the else branch sets the
            // reader_text_sort_type_z label.
            val isReversed = sortType.tag != null && sortType.tag != false

            sortType.apply {
                tag = !isReversed
                // This branch means the list was reversed and is now going back to normal order,
                // so it sets the reader_text_sort_type_d label and the ic_daoxu icon.
                if (isReversed) {
                    text = chapterListFragment.getText(R.string.reader_text_sort_type_d)
                    val icon = ContextCompat.getDrawable(chapterListFragment.context!!, R.drawable.ic_daoxu)
                    setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
                    ReaderUtils.reportEvent("书籍详情-目录-点击顺序")
                } else {
                    text = chapterListFragment.getText(R.string.reader_text_sort_type_z)
                    val icon = ContextCompat.getDrawable(chapterListFragment.context!!, R.drawable.ic_zhengxu)
                    setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
                    ReaderUtils.reportEvent("书籍详情-目录-点击倒序")
                }
            }

            // The adapter's data is reversed in place rather than reloaded, so the toggle needs no
            // new load.
            Collections.reverse(chapterListFragment.adapter.data)
            chapterListFragment.adapter.notifyDataSetChanged()

            val chapterListView = chapterListFragment.requireView().findViewById<RecyclerView>(R.id.chapterListView)
            // The list scrolls back to position 0 so the first entry of the new order is in view.
            chapterListView.scrollToPosition(0)
        }
    }
}
