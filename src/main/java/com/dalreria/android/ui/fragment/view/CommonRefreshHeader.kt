package com.dalreria.android.ui.fragment.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.scwang.smartrefresh.layout.constant.RefreshState

import pl.droidsonroids.gif.GifDrawable

import com.dalreria.android.R

import y.j.a.a.b.f
import y.j.a.a.b.i
import y.j.a.a.e.b

class CommonRefreshHeader(context: Context) : b(context, null, 0), f {

    private val title by lazy {
        findViewById<TextView>(R.id.title)
    }

    private val arrowView by lazy {
        findViewById<ImageView>(R.id.animation_view)
    }

    private val loadingView by lazy {
        findViewById<ImageView>(R.id.loading_view)
    }

    private var loadingDrawable: GifDrawable? = null

    init {
        inflate(context, R.layout.refresh_header, this)
        loadingDrawable = GifDrawable.createFromResource(context.resources, R.drawable.refresh_header_loading)
        loadingView.setImageDrawable(loadingDrawable)
    }

    override fun getSpinnerStyle(): y.j.a.a.c.b {
        return y.j.a.a.c.b.d
    }

    override fun a(refreshLayout: i, height: Int, maxDragHeight: Int) {
        // Started on every call, with no flag check. It is stopped again only in the finish
        // handler below.
        loadingDrawable?.start()
    }

    override fun a(refreshLayout: i, success: Boolean): Int {
        loadingDrawable?.stop()
        loadingDrawable?.recycle()
        loadingView.visibility = View.GONE

        title.text = if (success) "刷新完成" else "刷新失败"
        // Returns a fixed 200 whether the refresh succeeded or failed.
        return 200
    }

    override fun a(
        refreshLayout: i,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // The arrow turns to 180 once release would refresh, and back to 0 when pulled back. Any
        // state not listed leaves the views unchanged.
        when (newState) {
            RefreshState.None, RefreshState.PullDownToRefresh -> {
                title.text = "下拉可以刷新"
                loadingView.visibility = View.GONE
                arrowView.visibility = View.VISIBLE
                arrowView.animate().rotation(0f)
            }
            // Both states show the same loading view, so a released pull looks the same as an
            // active refresh.
            RefreshState.Refreshing, RefreshState.RefreshReleased -> {
                title.text = "正在刷新..."
                arrowView.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
            }
            RefreshState.ReleaseToRefresh -> {
                title.text = "释放立即刷新"
                // Visibility is not set here, so the arrow and spinner keep what the previous
                // state left.
                arrowView.animate().rotation(180f)
            }
            RefreshState.Loading -> {
                title.text = "正在加载..."
                arrowView.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    override fun a(): Boolean {
        return false
    }

    override fun getView(): View {
        return this
    }

}
