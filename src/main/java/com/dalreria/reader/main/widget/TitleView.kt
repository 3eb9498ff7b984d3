/*
 * A RelativeLayout that also acts as its own MVP view, built either by the layout system through
 * its constructors or from the shared title layout.
 */
package com.dalreria.reader.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.dalreria.reader.R
import mvp.MvpView
import util.AppUtils

/**
 * 页面标题视图
 */
class TitleView : RelativeLayout, MvpView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View = this

    companion object {
        /**
         * The inflated root of view_common_title is cast to TitleView, so that layout's root
         * element must be this class or the cast throws.
         */
        @JvmStatic
        fun inflate(parent: ViewGroup): TitleView =
            AppUtils.inflateView(parent, R.layout.view_common_title) as TitleView
    }

}
