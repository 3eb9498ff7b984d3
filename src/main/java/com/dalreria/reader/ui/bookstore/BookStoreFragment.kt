/*
 * Builds a book store screen whose list starts with store modules (banner, icon grid, topic
 * sections, latest read, search) and continues with a paged book feed. The needsReload flag
 * chooses what fetchPage returns: when it is true, fetchPage rebuilds the modules and puts them
 * before the requested page of books. Otherwise it returns only books. refreshData sets the flag,
 * onDataLoaded clears it, and mergeData uses the module count kept in storeItems to place later
 * pages after the modules. loadData also fetches hot search terms for the rotating hint in the
 * search bar, and every resume after the first refreshes the list.
 */
package com.dalreria.reader.ui.bookstore

import android.os.Bundle
import android.view.View
import com.dalreria.android.core.account.User
import util.DeviceInfo
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import paging.PageLoader
import com.dalreria.android.ui.fetcher.page.PageModel
import com.dalreria.android.ui.fragment.AsyncLoadRecyclerListFragment
import com.dalreria.reader.R
import com.dalreria.reader.SwitchTextView
import com.dalreria.reader.bean.BookChapterBean
import com.dalreria.reader.http.api.BookApi
import com.dalreria.reader.http.api.HotSearchRepository
import com.dalreria.reader.listener.BookStoreCallback
import app.book.event.ClickEventInfo
import com.dalreria.reader.main.ItemType
import com.dalreria.reader.main.model.StoreModel
import com.dalreria.reader.model.MultiTypeItemModel
import com.dalreria.reader.repository.BookRepository
import com.dalreria.reader.repository.BrowserRepository
import com.dalreria.reader.ui.bookstore.mvp.model.HotBookModel
import com.dalreria.reader.ui.bookstore.mvp.model.IconTextModel
import com.dalreria.reader.ui.bookstore.mvp.model.LatestReadModel
import com.dalreria.reader.ui.bookstore.mvp.model.LoopBannerModel
import com.dalreria.reader.ui.bookstore.mvp.model.RecommendBookModel
import com.dalreria.reader.ui.bookstore.mvp.model.SearchModel
import com.dalreria.reader.ui.bookstore.mvp.model.ShuangwenModel
import com.dalreria.reader.ui.bookstore.mvp.model.TitleModel
import com.dalreria.reader.ui.bookstore.search.SearchBookActivity
import app.permission.guide.ReaderUtils
import util.AppUtils
import util.asyncLoad

class BookStoreFragment : AsyncLoadRecyclerListFragment<MultiTypeItemModel>(), BookStoreCallback {

    /**
     * Created the first time fetchPage needs it, then reused for the module request and every page
     * request.
     */
    private val api: BookApi by lazy { BookApi() }

    /**
     * Holds the module models from the last full rebuild. Only its size is read, by mergeData, to
     * offset later pages; while it is null the offset is 0.
     */
    private var storeItems: MutableList<MultiTypeItemModel>? = null

    /**
     * Lets the first onResume pass without a refresh, so that only returning to the fragment calls
     * refreshData.
     */
    private var firstResume = true

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)

        // The top padding equals the status bar height, so the content starts below the status
        // bar.
        view.setPadding(0, DeviceInfo.getStatusBarHeight(), 0, 0)
        // A tap anywhere on the search bar opens the search screen and reports an event.
        view.findViewById<View>(R.id.searchLayout).setOnClickListener {
            SearchBookActivity.start(context)
            ReaderUtils.reportEvent("")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData() {
        super.loadData()

        // The first lambda fetches the hot search items and the second receives them; a null
        // result leaves the hint untouched.
        asyncLoad({
            HotSearchRepository().getHotItems()
        }, {
            it?.let {
                val logs = ArrayList<String>()
                // Keeps only indices 0 to 2, so five hot items give three names. An empty result
                // passes an empty list to startRotating.
                it.forEachIndexed { index, model ->
                    if (index <= 2) {
                        logs.add(model.name)
                    }
                }

                // requireView needs the fragment's view to still exist when the result is
                // delivered.
                requireView().findViewById<SwitchTextView>(R.id.search).startRotating(logs)
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // The first resume only clears the flag. Each later one goes through refreshData, which
        // rebuilds the modules, so the latest-read module reflects what was just read.
        if (firstResume) {
            firstResume = false
        } else {
            refreshData()
        }
    }

    override fun onTitleChanged(title: String?) {
    }

    override fun refreshData() {
        // The flag is set before delegating, so any fetch that super.refreshData starts rebuilds
        // the modules instead of returning books only.
        needsReload = true

        super.refreshData()
    }

    override fun onUserChanged(user: User) {
    }

    override fun onUserLoaded(user: User) {
    }

    override fun onLogin() {
    }

    override fun onLoginCancel() {
    }

    override fun onLogout() {
    }

    /**
     * Starts true so the first fetch builds the modules. onDataLoaded clears it after each
     * delivered load, so load-more pages fetch books alone until the next refresh.
     */
    private var needsReload = true

    override fun onDataLoaded(
        model: PageModel?,
        data: MutableList<MultiTypeItemModel>?
    ) {
        super.onDataLoaded(model, data)
        needsReload = false
    }

    /**
     * In PAGE mode, new items are inserted at an index computed from the page number. Other modes
     * use the base merge.
     */
    override fun mergeData(
        originList: MutableList<MultiTypeItemModel>?,
        newList: MutableList<MultiTypeItemModel>,
        model: PageModel
    ): MutableList<MultiTypeItemModel> {
        if (model != null && model.pageMode == PageModel.PageMode.PAGE) {
            // Store modules sit at the head of the list, so later pages are placed after them
            val offset = if (model.page != 0) storeItems?.size ?: 0 else 0
            // Example with 6 modules and page size 20: page 0 goes to index 0, page 1 to 6 + 1*20
            // = 26, and page 2 to 6 + 2*20 = 46. This matches a first page that held the 6 modules
            // plus 20 books.
            return AppUtils.insertAll(originList, newList, offset + (model.page - startPage) * model.pageSize)
        } else {
            return super.mergeData(originList, newList, model)
        }
    }

    override fun getLayoutId(): Int =
        R.layout.f_book_store
    /**
     * mergeData compares the page with the literal 0 to decide whether to skip the module offset.
     * The start page therefore has to remain 0 for that check and the offset arithmetic to agree.
     */
    override fun getStartPage(): Int =
        0

    /**
     * This size is sent with each book request and is also used by mergeData to turn a page number
     * into a list index.
     */
    override fun getPageSize(): Int =
        20

    override fun getPageMode(): PageModel.PageMode {
        return PageModel.PageMode.PAGE
    }

    /**
     * One adapter instance is created with the fragment and handed out by createAdapter.
     */
    private var storeAdapter = BookStoreAdapter()

    override fun createAdapter(): BaseRecycleAdapter<MultiTypeItemModel> {
        return storeAdapter
    }

    /**
     * fetchPage reads needsReload on each call to decide between a full rebuild (modules plus
     * books) and books alone.
     */
    override fun createDataSource(): PageLoader<MultiTypeItemModel> {
        return object : PageLoader<MultiTypeItemModel>() {
            override fun fetchPage(pageModel: PageModel): List<MultiTypeItemModel>? {
                var resultList: List<MultiTypeItemModel>?
                if (needsReload) {
                    // A null module list skips all module building, so modelList stays empty and
                    // the books are still fetched.
                    val dataList = api.getBookStoreItemList()
                    val modelList: MutableList<MultiTypeItemModel> = ArrayList()
                    dataList?.let {
                        for (storeModel in it) {
                            // Types are matched by their enum name string. A type that matches
                            // none of the branches adds no model.
                            if (storeModel.type == StoreModel.Type.BANNER.name) {
                                val bannerModel = LoopBannerModel()
                                bannerModel.itemList = storeModel.itemList
                                bannerModel.moduleId = storeModel.moduleId
                                bannerModel.topicId = storeModel.topicId

                                modelList.add(bannerModel)
                            } else if (storeModel.type == StoreModel.Type.FOUR_ICON.name) {
                                // An icon grid needs at least 4 items; with fewer, the module is
                                // dropped instead of being shown partly filled.
                                if (storeModel.itemList != null && storeModel.itemList!!.size >= 4) {
                                    val textModel = IconTextModel()
                                    textModel.itemList = storeModel.itemList
                                    textModel.moduleId = storeModel.moduleId
                                    textModel.topicId = storeModel.topicId

                                    modelList.add(textModel)
                                }
                            } else if (storeModel.type == StoreModel.Type.TIN_WORD_FORMAT.name) {
                                // The same minimum of 4 items applies here, or the module is left
                                // out.
                                if (storeModel.itemList != null && storeModel.itemList!!.size >= 4) {
                                    val shuangwenModel = ShuangwenModel()
                                    shuangwenModel.title = storeModel.title
                                    shuangwenModel.storeItemModelList = storeModel.itemList
                                    shuangwenModel.moduleId = storeModel.moduleId

                                    modelList.add(shuangwenModel)
                                }
                            } else if (storeModel.type == StoreModel.Type.TOPIC_ONE_FOUR.name) {
                                // At least 5 books are needed; with 4 or fewer, no hot-book
                                // section is added.
                                if (storeModel.bookList != null && storeModel.bookList!!.size >= 5) {
                                    val topicModel = HotBookModel()

                                    // The header's route is built from topicId, so topicId 12
                                    // gives "/book/list/topic?topicID=12". Its click log carries
                                    // the moduleId and topicId.
                                    topicModel.titleModel = TitleModel(
                                        storeModel.title,
                                        "查看更多",
                                        "/book/list/topic?topicID=" + storeModel.topicId
                                    ).apply {
                                        logModel = ClickEventInfo(
                                            action = "\u4e66\u57ce-\u70b9\u51fbtopic-\u67e5\u770b\u66f4\u591a",
                                            params = mapOf(
                                                "moduleId" to storeModel.moduleId,
                                                "topicId" to storeModel.topicId
                                            )
                                        )
                                    }
                                    topicModel.bookBeanList = storeModel.bookList
                                    topicModel.moduleId = storeModel.moduleId
                                    topicModel.topicId = storeModel.topicId

                                    modelList.add(topicModel)
                                }
                            } else if (storeModel.type == StoreModel.Type.TOPIC_EIGHT_BOOK.name) {
                                // At least 8 books are needed, or the recommend section is
                                // skipped.
                                if (storeModel.bookList != null && storeModel.bookList!!.size >= 8) {
                                    val recommendModel = RecommendBookModel()

                                    recommendModel.titleModel = TitleModel(
                                        storeModel.title,
                                        "查看更多",
                                        "/book/list/topic?topicID=" + storeModel.topicId
                                    ).apply {
                                        logModel = ClickEventInfo(
                                            action = "\u4e66\u57ce-\u70b9\u51fbtopic-\u67e5\u770b\u66f4\u591a",
                                            params = mapOf(
                                                "moduleId" to storeModel.moduleId,
                                                "topicId" to storeModel.topicId

                                            )
                                        )
                                    }
                                    recommendModel.bookList = storeModel.bookList
                                    // Besides the header's log, the model gets its own click log
                                    // with the same moduleId and topicId parameters.
                                    recommendModel.logModel = ClickEventInfo(
                                        action = "",
                                        params = mapOf(
                                            "moduleId" to storeModel.moduleId,
                                            "topicId" to storeModel.topicId

                                        )
                                    )
                                    modelList.add(recommendModel)
                                }
                            } else if (storeModel.type == StoreModel.Type.LATEST_READ_BOOK.name) {
                                // Show whichever was read last: the shelf book or the browser record
                                var lastBookModel: LatestReadModel? = null
                                // Only the first entry of the shelf list and the first entry of
                                // the browser history take part. The stored chapter is looked up
                                // through that book's current chapter id.
                                val list = BookRepository.loadLocalCollBooks()
                                var chapterBean: BookChapterBean? = null
                                val userData = BrowserRepository.getHistory()

                                if (AppUtils.isNotEmpty(list)) {
                                    chapterBean = BookRepository
                                        .loadStoredChapter(
                                            list!![0].id,
                                            list[0].curChapterId
                                        )
                                    if (AppUtils.isNotEmpty(userData)) {
                                        // The comparison is strict: a shelf time of 1000 against a
                                        // history time of 1000 picks the browser record. Only a
                                        // newer shelf time picks the book.
                                        if (list[0].shelfUpdateTime > userData!![0].updateTime) {
                                            lastBookModel = LatestReadModel()
                                            lastBookModel.title = list[0].name
                                            lastBookModel.chapterName = chapterBean?.title
                                            lastBookModel.collBookBean = list[0]
                                            modelList.add(lastBookModel)
                                        } else {
                                            lastBookModel = LatestReadModel()
                                            lastBookModel.title = userData[0].title
                                            lastBookModel.chapterName = userData[0].url
                                            // For a browser record, chapterName holds the page URL
                                            // and isBrowser marks the entry.
                                            lastBookModel.isBrowser = true
                                            modelList.add(lastBookModel)
                                        }
                                    } else {
                                        lastBookModel = LatestReadModel()
                                        lastBookModel.title = list[0].name
                                        lastBookModel.chapterName = chapterBean?.title
                                        lastBookModel.collBookBean = list[0]
                                        modelList.add(lastBookModel)
                                    }
                                } else {
                                    // With no shelf books, the browser record is shown if one
                                    // exists. With neither, no latest-read model is added.
                                    if (AppUtils.isNotEmpty(userData)) {
                                        lastBookModel = LatestReadModel()
                                        lastBookModel.title = userData!![0].title
                                        lastBookModel.chapterName = userData[0].url
                                        lastBookModel.isBrowser = true
                                        modelList.add(lastBookModel)
                                    }
                                }
                            } else if (storeModel.type == StoreModel.Type.SEARCH.name) {
                                // The hot words come straight from itemList with no size check; a
                                // null list is passed on as it is.
                                val searchModel = SearchModel()
                                searchModel.hotWords = storeModel.itemList

                                modelList.add(searchModel)
                            }
                        }
                    } ?: ReaderUtils.reportEvent("")

                    // Replaced on every rebuild, even with an empty list, so mergeData's offset
                    // always matches the modules of this reload.
                    storeItems = modelList
                    // A book with more than one image gets the three-image layout. A book with an
                    // image list of size 0 or 1 gets the one-image layout, and a null list leaves
                    // its type unchanged.
                    val items = api.getBooks(pageModel.page, pageModel.pageSize)
                    items?.forEach {
                        it.imageList?.let { _ ->
                            it.itemType = if (it.imageList!!.size > 1) {
                                ItemType.ITEM_FLOW_THREE_IMAGE
                            } else {
                                ItemType.ITEM_FLOW_ONE_IMAGE
                            }
                        }
                    }
                    // storeItems keeps the modules alone: mergeData places later pages after them
                    resultList = modelList + (items ?: listOf())
                } else {
                    // Later pages, and any fetch after onDataLoaded has cleared the flag, return
                    // books only, typed by the same image rule.
                    val books = api.getBooks(pageModel.page, pageModel.pageSize)
                    books?.forEach {
                        it.imageList?.let { _ ->
                            it.itemType = if (it.imageList!!.size > 1) {
                                ItemType.ITEM_FLOW_THREE_IMAGE
                            } else {
                                ItemType.ITEM_FLOW_ONE_IMAGE
                            }
                        }
                    }
                    resultList = books
                }

                // Null only when the books-only request returns null. The rebuild branch always
                // returns a list, even an empty one.
                return resultList
            }
        }
    }
}
