/*
 * Fills one search result row from a BookSearchBean. It picks the shelf icon from the bean's
 * customerBook, shows the book's cover, name, intro and an info line, and attaches click
 * listeners. The shelf state goes into a Ref.BooleanRef handed to BookItemClickListener. That
 * listener reads the flag on tap and otherwise calls the addShelf callback given to this
 * presenter.
 */
package app.search.item

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dalreria.android.ui.mvp.BaseModel
import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView
import com.dalreria.noval.R
import com.dalreria.reader.bean.BookBean
import com.dalreria.reader.pack.BookSearchBean
import com.dalreria.reader.ui.bookstore.search.mvp.SearchResultItemView

import kotlin.jvm.internal.Ref

import mvp.BasePresenter

import util.AppUtils

class SearchResultPresenter(
    view: SearchResultItemView,
    val addShelf: (BookSearchBean?) -> Unit,
    val onItemClick: (BookBean) -> Unit,
) : BasePresenter<SearchResultItemView, BaseModel>(view) {

    override fun bind(model: BaseModel?) {
        // A null model gives a null bean and skips the book fields below. A non-null model of
        // another BaseModel type makes this cast throw.
        val bean = model as BookSearchBean?
        val book = bean?.book
        val bookShelfBean = bean?.customerBook
        val addShelfFlag = Ref.BooleanRef()
        var resId = R.drawable.ic_add_book_to_shelf
        addShelfFlag.element = false
        // Without a customerBook the flag stays false and the add icon shows. With one, isOnShelf
        // true gives the on-shelf icon and false gives the add icon.
        if (bookShelfBean != null) {
            addShelfFlag.element = bookShelfBean.isOnShelf
            resId = if (addShelfFlag.element) {
                R.drawable.ic_on_shelf
            } else {
                R.drawable.ic_add_book_to_shelf
            }
            (view.findViewById<View>(com.dalreria.reader.R.id.addToShelf) as ImageView).setImageResource(resId)
        } else {
            (view.findViewById<View>(com.dalreria.reader.R.id.addToShelf) as ImageView).setImageResource(R.drawable.ic_add_book_to_shelf)
        }
        // When the book is null, the row's text, cover and row click listener are left as they
        // were.
        book?.let { bookBean ->
            view.setOnClickListener(BookClickListener(bookBean, this))
            (view.findViewById<View>(com.dalreria.reader.R.id.bookLogo) as ShiwenRoundCornerImageView).loadImage(
                bookBean.coverUrl, 0
            )
            val nameTextView = view.findViewById<View>(com.dalreria.reader.R.id.bookName) as TextView
            nameTextView.text = bookBean.name
            val brief = view.findViewById<View>(com.dalreria.reader.R.id.bookBrief) as TextView
            brief.text = bookBean.intro
            val classifyTag = if (AppUtils.isEmpty(bookBean.tagNameList)) {
                ""
            } else {
                StringBuilder("").append(bookBean.tagNameList[0]).toString()
            }
            val infoTextView = view.findViewById<View>(com.dalreria.reader.R.id.bookInfo) as TextView
            // For author A, tags [X, Y] and status name S, the line reads AX | S, since only the
            // first tag is used.
            val stringBuilder = StringBuilder()
            stringBuilder.append(bookBean.author)
            stringBuilder.append(classifyTag)
            stringBuilder.append(" | ")
            stringBuilder.append(bookBean.bookStatus.statusName)
            infoTextView.text = stringBuilder.toString()
        }
        //如果已经添加至书架，点击之后无动作
        (view.findViewById<View>(com.dalreria.reader.R.id.addToShelfLayout) as FrameLayout).setOnClickListener(
            BookItemClickListener(
                this, addShelfFlag, book, bean
            )
        )

    }
}
