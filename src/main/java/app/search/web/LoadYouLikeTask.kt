/*
 * Fetches a topic from BookApi on whichever thread runs the task, then posts the result to the
 * main handler. There, if the fragment is still added, the fragment's youLike view is made
 * visible. It is then bound through a RecommendBookPresenter, with the topic's name as the title
 * and its book list as the content.
 */
package app.search.web

import android.view.View

import com.dalreria.reader.R
import com.dalreria.reader.ui.bookstore.mvp.model.RecommendBookModel
import com.dalreria.reader.ui.bookstore.mvp.model.TitleModel
import com.dalreria.reader.ui.bookstore.mvp.view.RecommendBookView
import com.dalreria.reader.ui.bookstore.search.SearchNoResultFragment

import app.bookstore.holder.RecommendBookPresenter

import util.ToastUtils

import com.dalreria.reader.http.api.BookApi
import app.book.event.ClickEventInfo

class LoadYouLikeTask internal constructor(private val fragment: SearchNoResultFragment) :
    Runnable {
    override fun run() {
        val topic = BookApi().fetchTopic(8)
        ToastUtils.mainHandler.post {
            // Checked on the main thread: a new search may have replaced the fragment meanwhile
            if (!fragment.isAdded) {
                return@post
            }
            // A null topic leaves the youLike view with whatever visibility it already had.
            if (topic != null) {
                val view: View = fragment.requireView().findViewById(R.id.youLike)
                view.visibility = View.VISIBLE
                val youLikeView: RecommendBookView =
                    fragment.requireView().findViewById(R.id.youLike)
                // A new presenter is made on each run. Its bind call receives the title, the books
                // and a ClickEventInfo together in one RecommendBookModel.
                val presenter = RecommendBookPresenter(youLikeView)
                val titleModel = TitleModel(topic.topicName)
                val bookList = topic.bookList
                val eventInfo = ClickEventInfo(
                    "", null
                )
                presenter.bind(
                    RecommendBookModel(
                        titleModel, bookList, eventInfo
                    )
                )
            }
        }
    }
}
