/*
 * Shows the books of one topic as a paged list. The topic id comes from the fragment arguments in
 * onCreate. The data source built here fetches each page over HTTP using the topic id, page number
 * and page size. On success it posts the returned topic name to the main thread as the title and
 * hands the book list to the base list fragment. Any API, HTTP or internal failure is printed, and
 * that page's result becomes null.
 */
package com.dalreria.reader.ui.bookstore.topic

import android.os.Bundle
import util.ToastUtils
import paging.PageLoader
import com.dalreria.reader.http.api.BookApi
import app.topic.TopicTitleRunnable
import com.dalreria.android.core.api.exception.ApiException
import com.dalreria.android.core.api.exception.HttpException
import com.dalreria.android.core.api.exception.InternalException
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.android.ui.fetcher.page.PageModel
import com.dalreria.android.ui.fragment.AsyncLoadRecyclerListFragment
import com.dalreria.reader.bean.BookBean
import com.dalreria.reader.ui.bookstore.mvp.model.BookTopicModel
import util.AppUtils

class BookTopicFragment : AsyncLoadRecyclerListFragment<BookBean>() {
    /**
     * Stays 0 when the fragment has no arguments. It is read each time a page is fetched, so it
     * must be set before the first load.
     */
    @JvmField var topicId = 0L
    private val api by lazy { BookApi() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { topicId = it.getLong("ex|topic_id") }
    }

    override fun getPageMode(): PageModel.PageMode {
        return PageModel.PageMode.PAGE
    }

    override fun createAdapter(): BaseRecycleAdapter<BookBean> {
        return BookListAdapter()
    }

    override fun createDataSource(): PageLoader<BookBean> {
        return object : PageLoader<BookBean>() {
            override fun fetchPage(pageModel: PageModel): List<BookBean>? {
                // Every request goes to the same topic path; only the query parameters change
                // between pages.
                val builder = AppUtils.parseUriBuilder("/api/open/topic")
                builder.appendQueryParameter("topicId", topicId.toString())
                builder.appendQueryParameter("page", pageModel.page.toString())
                builder.appendQueryParameter("size", pageModel.pageSize.toString())
                // Each of the three exception types is caught and mapped to null. A failed request
                // therefore gives a null page instead of throwing out of fetchPage.
                val bookTopicModel: BookTopicModel? = try {
                    api.httpGet(builder.toString(), BookTopicModel::class.java)
                } catch (e: ApiException) {
                    e.printStackTrace()
                    null
                } catch (e: HttpException) {
                    e.printStackTrace()
                    null
                } catch (e: InternalException) {
                    e.printStackTrace()
                    null
                }
                if (bookTopicModel != null) {
                    // Show the topic name as the title on the main thread
                    ToastUtils.mainHandler.post(TopicTitleRunnable(this@BookTopicFragment, bookTopicModel.topicName))
                    // The title runnable is only posted, so it can run after the list has been
                    // returned to the base fragment.
                    return bookTopicModel.bookList
                }
                return null
            }
        }
    }

    /**
     * Page numbering for this endpoint's page parameter starts at 0.
     */
    override fun getStartPage(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
