/*
 * Shows the bookshelf as a single page: first the locally stored collected books, then a
 * go-to-store entry, then a title row and the books of a recommended topic. The data source builds
 * this list only for the first page. It caches the topic from BookApi so that later reloads reuse
 * it, and it copies the shelf books into books, which clear() hands to ShelfManagerActivity. A
 * local broadcast receiver, registered in onCreate and unregistered in onDestroy, reloads the list
 * each time the shelf-change action arrives. Tapping a shelf book opens the reader route with that
 * book's id and reports an event.
 */
package com.dalreria.reader.ui.bookshelf

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.launcher.ARouter
import com.dalreria.android.core.account.User
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.android.ui.fetcher.page.PageModel
import com.dalreria.android.ui.fragment.AsyncLoadRecyclerListFragment
import com.dalreria.reader.R
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.model.MultiTypeItemModel
import com.dalreria.reader.repository.BookRepository
import com.dalreria.reader.ui.bookshelf.mvp.ShelfGotoBookStoreItemModel
import com.dalreria.reader.ui.bookstore.mvp.model.BookTopicModel
import com.dalreria.reader.ui.bookstore.mvp.model.TitleModel
import app.permission.guide.ReaderUtils
import app.ui.shelf.ShelfClearable
import paging.PageLoader
import util.AppUtils
import com.dalreria.reader.http.api.BookApi
import app.core.reader.account.UserStateListener

class BookShelfFragment : AsyncLoadRecyclerListFragment<MultiTypeItemModel>(), UserStateListener, ShelfClearable {
    private lateinit var receiver: ShelfChangeReceiver
    /**
     * Lazy, so every createAdapter call returns this one instance with its navigation callback.
     */
    private val bookShelfAdapter: BookShelfAdapter by lazy {
        BookShelfAdapter { book ->
            ARouter.getInstance().build("/book/reader").withLong("bookID", book.id).navigation()
            ReaderUtils.reportEventWithParams("", ReaderUtils.buildBookParams(book.id, book.name))
        }
    }

    /**
     * Holds the shelf books from the last first-page fetch; it stays empty until a fetch has
     * returned books.
     */
    val books = ArrayList<CollBookBean>()
    /**
     * Kept across reloads, so BookApi is asked again only while an earlier fetch has left this
     * null.
     */
    private var bookTopicModel: BookTopicModel? = null

    override fun clear() {
        // Does nothing if the fragment is not attached to a context.
        val context = this.context ?: return
        val intent = Intent(context, ShelfManagerActivity::class.java)
        intent.putExtra("ex|shelf_list", books);
        context.startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiver = ShelfChangeReceiver()
        // 注册订阅广播
        LocalBroadcastManager.getInstance(context!!).registerReceiver(receiver, IntentFilter("com.dalreria.reader.ACTION_BOOK_SHELF_CHANGE"))
    }

    override fun getPageMode(): PageModel.PageMode = PageModel.PageMode.PAGE

    override fun getLayoutId(): Int {
        return R.layout.f_book_shelf
    }

    override fun onDestroy() {
        super.onDestroy()
                // 注销订阅广播
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(receiver)
    }

    override fun onRefresh() {
    }

    override fun onLoadStart() {

    }

    override fun onLoadError(msg: String?) {
    }

    override fun onLoadComplete() {

    }

    override fun createAdapter(): BaseRecycleAdapter<MultiTypeItemModel> {
        return bookShelfAdapter
    }

    override fun createDataSource(): PageLoader<MultiTypeItemModel> {
        return object : PageLoader<MultiTypeItemModel>() {
            override fun fetchPage(pageModel: PageModel): MutableList<MultiTypeItemModel> {
                val list = ArrayList<MultiTypeItemModel>()
                // the whole shelf comes in the first page
                if (!isFirstPage(pageModel)) return list
                //先添加书架信息
                // 获取本地书籍
                BookRepository.loadCollBooks()?.run {
                    // If loadCollBooks returns null, this block is skipped: the list has no shelf
                    // books and books keeps its previous contents.
                    list.addAll(this)
                    books.clear()
                    books.addAll(this)
                }
                ShelfGotoBookStoreItemModel().apply {
                    // True when there are no local books, so the store entry also marks the
                    // empty-shelf state.
                    showNoDataImage = list.isEmpty()
                    list.add(this)
                }
                if (bookTopicModel == null)
                    // A null result leaves the cache empty and the topic section absent, so the
                    // next load tries again.
                    bookTopicModel = BookApi().fetchTopic(20)

                bookTopicModel?.run {
                    // The title row goes before the topic's books, with a 15 dp left margin.
                    list.add(TitleModel("").apply {
                        leftMargin = AppUtils.dpToPx(15F)
                    })
                    // If bookList is null, only the title row is added.
                    bookList?.forEach {
                        list.add(it)
                    }
                }
                return list
            }
        }
    }

    /**
     * Later pages always come back empty, so the whole shelf must fit in the first page whatever
     * this size is.
     */
    override fun getPageSize(): Int = 100

    inner class ShelfChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action) {
                "com.dalreria.reader.ACTION_BOOK_SHELF_CHANGE" -> {
                    // setAllowLoad(true) is called before refreshData, so the reload starts with
                    // loading allowed.
                    setAllowLoad(true)
                    refreshData()
                }
            }
        }
    }


    override fun onUserLogin(user: User) {
    }

    override fun onUserLogout(user: User) {
    }
}
