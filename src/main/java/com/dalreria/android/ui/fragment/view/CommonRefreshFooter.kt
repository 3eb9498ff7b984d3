/*
 * A load-more footer for a RefreshLayout: it inflates R.layout.refresh_footer into itself, plays a
 * GIF spinner in loadingView, and rewrites the title as the layout reports state changes. The
 * noMoreData flag set through setNoMoreData is read by the animator, finish and state callbacks.
 * While it is true, those callbacks return early or skip the GIF, so the no-more-data text stays
 * in place.
 */
package com.dalreria.android.ui.fragment.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.scwang.smart.refresh.layout.constant.RefreshState

import pl.droidsonroids.gif.GifDrawable

import com.dalreria.android.R

import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleComponent

class CommonRefreshFooter(context: Context) : SimpleComponent(context, null, 0), RefreshFooter {
    /**
     * Once true, state changes are ignored until setNoMoreData(false) restores the loading title
     * and shows the spinner.
     */
    private var noMoreData = false

    /**
     * Built once in init from the same GIF resource the header uses; every use goes through ?. so
     * a null drawable skips start, stop and reset.
     */
    private var loadingDrawable: GifDrawable? = null
    /**
     * Resolved on first read with findViewById, so the first read must come after inflate in init.
     */
    private val title by lazy {
        findViewById<TextView>(R.id.title)
    }

    private val loadingView by lazy {
        findViewById<ImageView>(R.id.loading_view)
    }

    init {
        // Inflation must run before any lazy view is read; loadingView is first resolved two lines
        // below.
        inflate(context, R.layout.refresh_footer, this)
        loadingDrawable = GifDrawable.createFromResource(context.resources, R.drawable.refresh_header_loading)
        loadingView.setImageDrawable(loadingDrawable)
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        this.noMoreData = noMoreData
        if (noMoreData) {
            title.text = "没有更多数据了"
            loadingView.visibility = View.GONE
        } else {
            title.text = "正在加载更多..."
            loadingView.visibility = View.VISIBLE
        }
        // Tells the layout that this footer handles the no-more-data state itself.
        return true
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        if (!noMoreData) {
            loadingDrawable?.start()
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        if (noMoreData) {
            // A zero delay lets the layout close at once and keeps the no-more-data title
            // untouched.
            return 0
        }
        // Stop followed by reset rewinds the GIF, so the next load plays it from its first frame.
        loadingDrawable?.stop()
        loadingDrawable?.reset()
        loadingView.visibility = View.GONE

        title.text = if (success) "加载完成" else "加载失败"
        // Unlike the header's fixed 200, the returned value comes from super.onFinish.
        return super.onFinish(refreshLayout, success)
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        if (noMoreData) {
            return
        }

        when (newState) {
            // Idle and mid-drag both show the pull hint with the spinner hidden. States handled by
            // the empty else branch, such as the finish state, keep the text that onFinish wrote.
            RefreshState.None, RefreshState.PullUpToLoad -> {
                title.text = "上拉可以加载更多"
                loadingView.visibility = View.GONE
            }
            RefreshState.Loading -> {
                title.text = "正在加载更多..."
                loadingView.visibility = View.VISIBLE
            }
            RefreshState.ReleaseToLoad -> {
                title.text = "释放加载"
                loadingView.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun getView(): View {
        return this
    }
}
