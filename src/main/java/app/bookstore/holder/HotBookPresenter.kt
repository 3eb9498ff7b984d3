/*
 * Binds a hot-book module onto its view. The title goes to a TitlePresenter, and the first book
 * fills a large featured block with cover, name, intro, an info line and a click listener. Books
 * at positions 1 to 4 are each bound through a BookCellHolder to one of four cell views. A null
 * model leaves the view unchanged.
 */
package app.bookstore.holder

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.text.util.StringUtils
import com.dalreria.android.ui.mvp.BaseModel
import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView
import com.dalreria.reader.R
import com.dalreria.reader.main.widget.TitleView
import com.dalreria.reader.ui.bookstore.mvp.model.HotBookModel
import com.dalreria.reader.ui.bookstore.mvp.view.BookCellView
import com.dalreria.reader.ui.bookstore.mvp.view.HotBookView
import util.AppUtils
import mvp.BasePresenter

class HotBookPresenter(view: HotBookView) : BasePresenter<HotBookView, BaseModel?>(view) {
    override fun bind(baseModel: BaseModel?) {
        if (baseModel == null) {
            return
        }
        // A model that is not a HotBookModel throws ClassCastException here; after the cast it is
        // smart-cast for the rest of the method.
        baseModel as HotBookModel
        val presenter = TitlePresenter(view.findCachedViewById(R.id.titleView) as TitleView)
        presenter.bind(baseModel.titleModel)

        for ((index, bookBean) in baseModel.bookBeanList.withIndex()) {
            if (index==0) {
                val bookLogo = view.findCachedViewById(R.id.bookLogo) as ShiwenRoundCornerImageView
                bookLogo.loadImage(bookBean.coverUrl, 0)

                val bookName = view.findCachedViewById(R.id.bookName) as TextView
                bookName.text = bookBean.name

                val bookBrief = view.findCachedViewById(R.id.bookBrief) as TextView
                bookBrief.text = bookBean.intro

                val bookCategory = bookBean.bookCategory
                // categoryName stays empty unless AppUtils.isEmptyText rejects the category name.
                // No separator is added before it, so author "A", category "B" and status "X" give
                // "AB | X".
                var categoryName = ""
                if (!AppUtils.isEmptyText(bookCategory?.name)) {
                    categoryName = StringUtils.newBuilder("")
                        .append(bookBean.bookCategory?.name)
                        .toString()
                }

                val bookStatus = bookBean.getBookStatus()
                val infoView = view.findCachedViewById(R.id.bookInfo) as TextView
                infoView.text = bookBean.author + categoryName+" | "+bookStatus.statusName

                val firstBook = view.findCachedViewById(R.id.firstBook) as ConstraintLayout
                firstBook.setOnClickListener(HotBookClickListener(bookBean, baseModel))
            } else {
                // The same moduleId/topicId map is rebuilt for every non-first book and passed to
                // its cell holder.
                val infoMap = mapOf(
                    "moduleId" to baseModel.moduleId,
                    "topicId" to baseModel.topicId
                )
                // Indexes above 4 yield null, so ?.bind skips them and a sixth book is dropped.
                // With fewer than five books, the remaining cells are not touched and keep their
                // previous content.
                when(index) {
                    1 -> BookCellHolder(view.findCachedViewById(R.id.book1) as BookCellView, "", infoMap)
                    2 -> BookCellHolder(view.findCachedViewById(R.id.book2) as BookCellView, "", infoMap)
                    3 -> BookCellHolder(view.findCachedViewById(R.id.book3) as BookCellView, "", infoMap)
                    4 -> BookCellHolder(view.findCachedViewById(R.id.book4) as BookCellView, "", infoMap)
                    else -> null
                }?.bind(bookBean)
            }
        }
    }
}
