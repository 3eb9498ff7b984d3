/*
 * Runs the book search screen by swapping one fragment container between search history,
 * recommendations and results. search() logs the query, fills the box, shows a new
 * SearchResultFragment with the keyword as its argument, hides the keyboard and moves the keyword
 * to the front of the stored history, which is capped at ten. On create, a "searchKey" extra
 * starts a search at once. Without one, a RecommendLoadTask is posted; its result comes back
 * through viewModel.recommendResult, where the observer shows a RecommendSearchFragment. Each swap
 * uses replace, so only the latest fragment stays in the container.
 */
package com.dalreria.reader.ui.bookstore.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.R
import com.dalreria.reader.common.ui.base.BaseVMActivity
import com.dalreria.reader.ui.bookstore.search.bean.RecommendSearchBean
import com.dalreria.reader.ui.bookstore.search.mvp.SearchHistoryItemModel
import util.AppUtils
import util.setOnClickWithTrigger
import util.ToastUtils
import app.book.BookPrefs
import app.search.web.RecommendLoadTask
import util.logEvent
import util.logReportEvent
import util.setOnClickWithTrigger
import com.dalreria.reader.common.ui.widget.SimpleTextWatcher

@Route(path = "/book/search")
class SearchBookActivity : BaseVMActivity<SearchViewModel>() {

    @Autowired(name = "searchKey")
    @JvmField
    var searchKey: String? = null
    private var searchResultFragment: SearchResultFragment? = null

    fun search(keyWord: String) {

        logReportEvent(
            event = "",
            params = mapOf("query" to keyWord)
        )

        // The query is logged before this check, so empty queries are still reported; they then
        // get a toast and nothing else changes.
        if (AppUtils.isEmptyText(keyWord)) {
            ToastUtils.showToast("", false)
            return
        }
        val searchBox = findViewById<EditText>(R.id.searchBox)
        searchBox.setText(keyWord)
        // Puts the cursor after the last character so further typing appends.
        Selection.setSelection(searchBox.text, keyWord.length)

        val fragment = SearchResultFragment()
        val arg = Bundle()

        arg.putString("ex|key_word", keyWord)
        fragment.arguments = arg

        // The reference is kept so the text watcher can clear this fragment's results when the box
        // is emptied.
        searchResultFragment = fragment
        showFragment(fragment)


        // Collapses the soft keyboard once a search is submitted, using the decor view's window
        // token.
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm != null) {
            imm.showSoftInput(window.decorView, InputMethodManager.SHOW_FORCED)
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }

        // 历史记录
        if (!AppUtils.isEmptyText(keyWord)) {
            val sp = AppUtils.getPrefs("sp_book")
            // Malformed JSON is swallowed and leaves the list empty, so the saved history is then
            // rewritten with only this keyword.
            val historyJson = sp.getString("sp|book_search_history", "")

            val history = ArrayList<SearchHistoryItemModel>()

            if (AppUtils.isNotEmptyText(historyJson)) {
                try {
                    history.addAll(
                        JSON.parseArray(
                            historyJson,
                            SearchHistoryItemModel::class.java
                        )
                    )
                } catch (e: Exception) {
                }
            }

            val item = SearchHistoryItemModel(keyWord)
            // Moves a repeated keyword to the front instead of duplicating it; with [a, b, c],
            // searching b gives [b, a, c].
            if (history.contains(item)) {
                history.remove(item)
            }
            history.add(0, item)

            // Inserting into a list of ten gives eleven, so dropping the last entry keeps the ten
            // most recent.
            if (history.size > 10) {
                history.removeAt(history.size - 1)
            }

            val json = JSON.toJSONString(history)
            BookPrefs.setBookSearchHistory(json)
        }
    }

    /**
     * Replace leaves a single fragment in frag_container; commit runs the transaction
     * asynchronously.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.frag_container, fragment).commit()
    }

    override fun initView() {
        // Every focus gain shows a fresh history list; the event is logged on both gaining and
        // losing focus.
        findViewById<EditText>(R.id.searchBox).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) showFragment(SearchHistoryFragment())
            logEvent(event = "")
        }
        findViewById<EditText>(R.id.searchBox).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Emptying the box clears any shown results and returns to the history list.
                if (s?.length == 0) {
                    searchResultFragment?.adapter?.clearData()
                    showFragment(SearchHistoryFragment())
                }
            }
        })
        findViewById<EditText>(R.id.searchBox).setOnEditorActionListener { v, actionId, event ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyWord = findViewById<EditText>(R.id.searchBox).text.toString()
                search(keyWord)
                true
            } else {
                false
            }
        }

        val search = findViewById<TextView>(R.id.search)
        search.setOnClickWithTrigger(clickListener = {
            val keyWord = findViewById<EditText>(R.id.searchBox).text.toString()
            search(keyWord)
        })

        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
    }

    override fun getViewModelClass() = SearchViewModel::class.java

    override fun getContentLayoutId() = R.layout.a_search_book

    override fun getPageName() = "书籍搜索页面"

    override fun observeViewModel() {
        super.observeViewModel()

        // A null result shows no fragment, but the loading layer is hidden either way.
        viewModel.recommendResult.observe(this, Observer {
            val model = it as RecommendSearchBean?
            if (model != null) {
                val fragment = RecommendSearchFragment()
                val args = Bundle()
                args.putSerializable("extra|model", model)
                fragment.arguments = args
                showFragment(fragment)
            }

            val loadingLayout = findViewById<FrameLayout>(R.id.loadingLayout)
            loadingLayout.visibility = View.GONE
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent extra overrides the injected value, and a missing extra becomes an empty
        // string, so the branch below never sees null.
        searchKey = intent.getStringExtra("searchKey") ?: ""
        if (AppUtils.isNotEmptyText(searchKey)) {
            search(searchKey!!)

            val loadingLayout = findViewById<FrameLayout>(R.id.loadingLayout)
            loadingLayout.visibility = View.GONE
        } else {
            // Recommendations load in the background; the loading layer stays visible until
            // recommendResult delivers.
            AppConfig.postTask(RecommendLoadTask(viewModel))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val key = intent?.getStringExtra("searchKey") ?: ""
        searchKey = key
        // A new intent without a key searches an empty string, which only logs and shows the
        // toast.
        search(searchKey!!)
    }


    companion object {
        /**
         * A null context does nothing; the default empty key makes the started screen load
         * recommendations.
         */
        fun start(context: Context?, searchKey: String = "") {
            context?.run {
                val intent = Intent(context, SearchBookActivity::class.java)
                intent.putExtra("searchKey", searchKey)

                startActivity(intent)
            }
        }

    }

}
