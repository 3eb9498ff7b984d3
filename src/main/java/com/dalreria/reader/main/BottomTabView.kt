/*
 * Builds one bottom navigation tab. A layout whose root is this class binds the icon, label and
 * red-dot children once inflation finishes, and the companion factory then sets the icon to a
 * selector drawable chosen by the tab kind. The caller's selected state decides which image each
 * selector shows.
 */
package com.dalreria.reader.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalreria.reader.R

import util.AppUtils

import mvp.MvpView

class BottomTabView : RelativeLayout, MvpView {

    enum class Tab {
        STORE, SHELF, RANK, MY
    }

    lateinit var tabIcon: ImageView
    lateinit var tabText: TextView
    lateinit var redDot: View

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Child lookups happen here, once inflation has attached the children, so the lateinit fields
     * are ready by the time create gets the inflated view; reading them earlier throws.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        tabIcon = this.findViewById<ImageView>(R.id.tab_icon)
        tabText = this.findViewById<TextView>(R.id.tab_text)
        redDot = this.findViewById(R.id.red_dot)
    }

    override fun getView(): View {
        return this
    }

    companion object {
        fun create(context: Context, tab: BottomTabView.Tab): BottomTabView {
            // The cast requires bottom_tab's root element to be this class; any other root throws
            // ClassCastException.
            val tabView = AppUtils.inflateView(context, R.layout.bottom_tab) as BottomTabView

            when (tab) {
                Tab.STORE -> {
                    tabView.tabIcon.setImageResource(R.drawable.main_bottom_tab_store_selector)
                    tabView.tabText.text = ""
                }
                Tab.SHELF -> {
                    tabView.tabIcon.setImageResource(R.drawable.main_bottom_tab_shelf_selector)
                    tabView.tabText.text = ""
                }
                Tab.RANK -> {
                    tabView.tabIcon.setImageResource(R.drawable.main_bottom_tab_rank_selector)
                    tabView.tabText.text = ""
                }
                Tab.MY -> {
                    tabView.tabIcon.setImageResource(R.drawable.main_bottom_tab_my_selector)
                    tabView.tabText.text = ""
                }
            }
            return tabView
        }

    }


}
