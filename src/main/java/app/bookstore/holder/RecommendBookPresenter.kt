/*
 * Binds a recommended-books module. A null model leaves the view as it is, and a model without a
 * book list hides the whole view. Otherwise the title is bound and the grid gets a new
 * BookGridAdapter built from the model's log event name and properties and filled with the list.
 */
package app.bookstore.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalreria.reader.R
import com.dalreria.reader.main.widget.TitleView
import com.dalreria.reader.ui.bookstore.BookGridAdapter
import com.dalreria.reader.ui.bookstore.mvp.model.RecommendBookModel
import com.dalreria.reader.ui.bookstore.mvp.view.RecommendBookView
import mvp.BasePresenter

class RecommendBookPresenter(view: RecommendBookView) :
    BasePresenter<RecommendBookView, RecommendBookModel?>(view) {
    override fun bind(model: RecommendBookModel?) {
        if (model == null) {
            return
        }
        if (model.bookList == null) {
            view.visibility = View.GONE
            return
        }
        val presenter = TitlePresenter(view.findCachedViewById(R.id.titleView) as TitleView)
        presenter.bind(model.titleModel)

        val recyclerView = view.findCachedViewById(R.id.bookGrid) as RecyclerView
        // A fresh adapter is created on every bind and replaces whatever adapter the grid held
        // before.
        recyclerView.adapter = BookGridAdapter(model.logModel.eventName, model.logModel.eventProperties).apply {
            setData(model.bookList)
        }
    }
}
