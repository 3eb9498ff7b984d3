/*
 * Shows up to eight recommended books from the same category as the current book and offers two
 * buttons that open MainActivity. setupViews reads the current book id and category id from the
 * arguments, and initData posts a RecoBooksLoadTask for that category. When the view model's books
 * LiveData emits, the observer builds a model for the bookLayout view and hides the loading wheel.
 * categoryId stays 0 until setupViews has run, so initData only requests the right category if it
 * runs after setupViews.
 */
package com.dalreria.reader.ui.recommendbook

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.book.event.ClickEventInfo
import app.bookstore.holder.RecommendBookPresenter
import app.module.reader.ui.task.RecoBooksLoadTask
import com.dalreria.android.core.config.AppConfig
import com.dalreria.android.ui.widget.loading.ProgressWheelLoadingView
import com.dalreria.reader.R
import com.dalreria.reader.bean.BookBean
import com.dalreria.reader.common.ui.base.BaseVMFragment
import com.dalreria.reader.main.MainActivity
import com.dalreria.reader.ui.bookstore.mvp.model.RecommendBookModel
import com.dalreria.reader.ui.bookstore.mvp.view.RecommendBookView

class RecommendBooksFragment : BaseVMFragment<RecoBooksViewModel>() {
    private var categoryId = 0L
    private var bookId = 0L
    override fun setupViews() {
        arguments?.let { args ->
            if (args.getBoolean("extra|book_publish_status")) {
                // requireView() throws if the fragment has no view yet, so this branch needs the
                // layout to be created before setupViews.
                requireView().findViewById<TextView>(R.id.title).text = "连载中，敬请期待"
            }
            // Bundle.getLong returns 0 for a missing key, so a missing id leaves bookId or
            // categoryId at 0.
            bookId = args.getLong("ex|book_id")
            categoryId = args.getLong("ex|category_id")
        }

    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.myShelf).setOnClickListener(NavigationClickListener(0, this))
        requireView().findViewById<TextView>(R.id.gotoBookStore).setOnClickListener(
            NavigationClickListener(
                1,
                this
            )
        )
    }

    override fun initData() {
        AppConfig.postTask(RecoBooksLoadTask(viewModel, categoryId))
    }

    override fun getViewModelClass(): Class<RecoBooksViewModel> =
        RecoBooksViewModel::class.java

    override fun getLayoutId(): Int =
        R.layout.f_reader_tail

    override fun getFragmentName(): String {
        return ""
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // The fragment is the lifecycle owner here, so updates only arrive while it is started; a
        // null list is ignored and leaves the loading wheel showing.
        viewModel.books.observe(this) { books ->
            books?.run {
                // Leave out the book that is currently shown
                var recommendBooks: List<BookBean> = ArrayList<BookBean>().apply {
                    // Leaves out only the book whose id equals bookId. For example, 10 loaded
                    // books with one match leave 9, which the next step cuts to 8.
                    this@run.forEach {
                        if (it.id != bookId) {
                            add(it)
                        }
                    }
                }

                if (recommendBooks.size > 8) {
                    // subList returns a view over the filtered ArrayList rather than a copy, and
                    // the model receives that view.
                    recommendBooks = recommendBooks.subList(0, 8)
                }
                val bookLayout = requireView().findViewById<RecommendBookView>(R.id.bookLayout)

                val presenter = RecommendBookPresenter(bookLayout)
                val model = RecommendBookModel(recommendBooks)
                // The click log model gets an empty name and a null second value, so clicks on
                // these books carry no extra tag.
                model.setLogModel(ClickEventInfo("", null))
                presenter.bind(model)
                requireView().findViewById<ProgressWheelLoadingView>(R.id.loading).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Action 0 is used by myShelf and starts MainActivity with 2, and action 1 is used by
     * gotoBookStore and passes 0. The target must be a RecommendBooksFragment, or the cast throws
     * ClassCastException.
     */
    class NavigationClickListener(val action: Int, val target: Any) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (this.action) {
                0 -> MainActivity.start(
                    (this.target as RecommendBooksFragment).context,
                    2
                )
                1 -> MainActivity.start(
                    (this.target as RecommendBooksFragment).context,
                    0
                )
                else -> throw NullPointerException()
            }
        }
    }
}
