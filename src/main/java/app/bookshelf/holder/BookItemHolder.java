/*
 * Binds a BookBean to a plain book row: cover, name, intro, author, status, score and category
 * label. The click listener it sets opens the book detail screen and reads this holder's eventInfo
 * at click time.
 */
package app.bookshelf.holder;

import android.view.View;
import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView;
import com.dalreria.reader.R;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.ui.bookshelf.mvp.BookItemView;

import app.book.event.ClickEventInfo;
import app.permission.guide.ReaderUtils;
import mvp.BasePresenter;
import util.AppUtils;

public final class BookItemHolder extends BasePresenter {
    public final ClickEventInfo eventInfo;

    public BookItemHolder(BookItemView bookItemView, ClickEventInfo clickEventInfo) {
        super(bookItemView);
        this.eventInfo = clickEventInfo;
    }

    @Override // mvp.BasePresenter
    public void bind(BaseModel baseModel) {
        // The model must be a BookBean; a null model leaves the row as it was.
        BookBean bookBean = (BookBean) baseModel;
        if (bookBean != null) {
            ((BookItemView) this.view).setOnClickListener(new BookItemClickListener(bookBean, this));
            ((ShiwenRoundCornerImageView) ((BookItemView) this.view).findChildView(R.id.bookLogo)).loadImage(bookBean.getCoverUrl(), 0);
            TextView nameView = (TextView) ((BookItemView) this.view).findChildView(R.id.bookName);
            nameView.setText(bookBean.getName());
            TextView briefView = (TextView) ((BookItemView) this.view).findChildView(R.id.bookBrief);
            briefView.setText(bookBean.getIntro());
            TextView authorView = (TextView) ((BookItemView) this.view).findChildView(R.id.bookAuthor);
            authorView.setText(bookBean.getAuthor());
            TextView statusView = (TextView) ((BookItemView) this.view).findChildView(R.id.bookStatus);
            BookBean.Status bookStatus = bookBean.getBookStatus();
            statusView.setText(bookStatus.getStatusName());
            TextView scoreView = (TextView) ((BookItemView) this.view).findChildView(R.id.score);
            // A score of zero or below shows an empty string; a positive score is turned to text
            // and passed through ReaderUtils.highlightText.
            scoreView.setText(bookBean.getScore() <= 0 ? "" : ReaderUtils.highlightText(bookBean.getScore() + "", "", "", 10));
            // A null category and a null or empty name both reduce to "".
            String categoryName = AppUtils.isEmptyText(bookBean.getBookCategory() == null ? null : bookBean.getBookCategory().getName()) ? "" : String.valueOf(bookBean.getBookCategory() == null ? null : bookBean.getBookCategory().getName());
            if (AppUtils.isEmptyText(categoryName)) {
                TextView typeView = (TextView) ((BookItemView) this.view).findChildView(R.id.bookType);
                typeView.setVisibility(View.GONE);
                // Returning early skips the visible branch, so the label is either hidden or shown
                // with text, never both.
                return;
            }
            TextView typeView = (TextView) ((BookItemView) this.view).findChildView(R.id.bookType);
            typeView.setText(categoryName);
            // Set to visible explicitly so a label hidden by an earlier bind appears again.
            typeView = (TextView) ((BookItemView) this.view).findChildView(R.id.bookType);
            typeView.setVisibility(View.VISIBLE);
        }
    }
}
