/*
 * Adapter for the multi-type book store feed. getItemViewType returns each MultiTypeItemModel's
 * itemType, which both factories compare against ItemType ordinals. createItemView inflates the
 * view for that type, and createPresenter then wraps it in the matching presenter. The two when
 * blocks must list the same ordinals with the same view classes, because each presenter branch
 * casts to the view built for its type.
 */
package com.dalreria.reader.ui.bookstore

import android.view.ViewGroup
import app.book.event.ClickEventInfo
import app.bookshelf.holder.BookFlowOneImageHolder
import app.bookshelf.holder.BookFlowThreeImageHolder
import app.bookstore.holder.BannerHolder
import app.bookstore.holder.HotBookPresenter
import app.bookstore.holder.HotWordsHolder
import app.bookstore.holder.IconTextHolder
import app.bookstore.holder.LatestReadHolder
import app.bookstore.holder.RecommendBookPresenter
import app.bookstore.holder.ShuangwenPresenter
import app.bookstore.holder.TitlePresenter
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.reader.R
import com.dalreria.reader.main.ItemType
import com.dalreria.reader.main.widget.TitleView
import com.dalreria.reader.model.MultiTypeItemModel
import com.dalreria.reader.ui.bookshelf.mvp.BookFlowOneImageView
import com.dalreria.reader.ui.bookshelf.mvp.BookFlowThreeImageView
import com.dalreria.reader.ui.bookstore.mvp.view.HotBookView
import com.dalreria.reader.ui.bookstore.mvp.view.IconTextView
import com.dalreria.reader.ui.bookstore.mvp.view.LatestReadBookView
import com.dalreria.reader.ui.bookstore.mvp.view.LoopBannerView
import com.dalreria.reader.ui.bookstore.mvp.view.RecommendBookView
import com.dalreria.reader.ui.bookstore.mvp.view.SearchView
import com.dalreria.reader.ui.bookstore.mvp.view.ShuangwenView
import mvp.BasePresenter
import mvp.MvpView
import util.AppUtils

class BookStoreAdapter : BaseRecycleAdapter<MultiTypeItemModel>() {

    /**
     * viewType is matched against ItemType ordinals. Unlisted types get a null
     * presenter. Each branch casts to the view class that createItemView builds for the same type.
     */
    override fun createPresenter(baseView: MvpView, viewType: Int): BasePresenter<*, *> {
        // Stays null until one branch below assigns it.
        var basePresenter: BasePresenter<*, *>? = null
        when (viewType) {
            ItemType.BANNER.ordinal -> {//banner
                basePresenter = BannerHolder(baseView as LoopBannerView)
            }
            ItemType.ICON_TEXT.ordinal -> {
                basePresenter = IconTextHolder(baseView as IconTextView)
            }
            ItemType.RECOMMEND_BOOK.ordinal -> {//推荐的书
                basePresenter = RecommendBookPresenter(baseView as RecommendBookView)
            }
            ItemType.SHUANG_WEN.ordinal -> {
                basePresenter = ShuangwenPresenter(baseView as ShuangwenView)
            }
            ItemType.HOT_BOOK.ordinal -> {
                basePresenter = HotBookPresenter(baseView as HotBookView)
            }
            ItemType.TITLE.ordinal -> {
                basePresenter = TitlePresenter(baseView as TitleView)
            }
            ItemType.LATEST_READ_BOOK.ordinal -> {
                basePresenter = LatestReadHolder(baseView as LatestReadBookView)
            }
            ItemType.ITEM_FLOW_ONE_IMAGE.ordinal -> {
                // One-image and three-image feed cells are built with the same event label, so
                // both report under one name.
                basePresenter = BookFlowOneImageHolder(baseView as BookFlowOneImageView, ClickEventInfo("书城-点击信息流", null))
            }
            ItemType.ITEM_FLOW_THREE_IMAGE.ordinal -> {
                basePresenter = BookFlowThreeImageHolder(baseView as BookFlowThreeImageView, ClickEventInfo("书城-点击信息流", null))
            }
            ItemType.SEARCH.ordinal -> {
                // The SEARCH row is driven by HotWordsHolder, which takes the SearchView inflated
                // from R.layout.search.
                basePresenter = HotWordsHolder(baseView as SearchView)
            }
            else -> {}
        }
        // If viewType matches no branch, basePresenter is still null and this assertion throws
        // NullPointerException.
        return basePresenter!!
    }

    override fun getItemViewType(position: Int): Int {
        // The model's itemType is used directly as the view type, so it must equal one of the
        // ItemType ordinals listed in both factories.
        return getItem(position).itemType
    }

    override fun createItemView(parent: ViewGroup, viewType: Int): MvpView {
        // The result is declared nullable so that the else branch can yield null.
        val view: MvpView? = when (viewType) {
            ItemType.BANNER.ordinal -> AppUtils.inflateView(parent, R.layout.layout_loop_banner) as LoopBannerView
            ItemType.ICON_TEXT.ordinal -> AppUtils.inflateView(parent, R.layout.layout_icon_text) as IconTextView
            ItemType.RECOMMEND_BOOK.ordinal -> AppUtils.inflateView(parent, R.layout.layout_recommend_book) as RecommendBookView
            // SHUANG_WEN inflates layout_book_type_2, whose root must be a ShuangwenView for both
            // this cast and the presenter cast to succeed.
            ItemType.SHUANG_WEN.ordinal -> AppUtils.inflateView(parent, R.layout.layout_book_type_2) as ShuangwenView
            ItemType.HOT_BOOK.ordinal -> AppUtils.inflateView(parent, R.layout.layout_hot_book) as HotBookView
            // TITLE is the only type built by its view's own inflate function instead of
            // AppUtils.inflateView.
            ItemType.TITLE.ordinal -> TitleView.inflate(parent)
            ItemType.LATEST_READ_BOOK.ordinal -> AppUtils.inflateView(parent, R.layout.layout_latest_read_book) as LatestReadBookView
            ItemType.ITEM_FLOW_ONE_IMAGE.ordinal -> AppUtils.inflateView(parent, R.layout.item_book_flow_one_image) as BookFlowOneImageView
            ItemType.ITEM_FLOW_THREE_IMAGE.ordinal -> AppUtils.inflateView(parent, R.layout.item_book_flow_three_image) as BookFlowThreeImageView
            ItemType.SEARCH.ordinal -> AppUtils.inflateView(parent, R.layout.search) as SearchView
            else -> null
        }
        // A viewType with no branch here throws before any presenter is created, so every itemType
        // in the data needs a layout above.
        return view!!
    }
}
