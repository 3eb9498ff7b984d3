/*
 * Fills a single-cover book-flow card from a BookFlowModel and attaches a click listener that
 * opens the reader. bind writes the book's intro, formatted read count, status and category into
 * the card's cached child views. It then loads only the first URL of the model's image list as the
 * cover. The eventInfo given at construction is read later by OneImageClickListener to tag the
 * navigation it starts.
 */
package app.bookshelf.holder;

import android.view.View;
import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView;
import com.dalreria.reader.R;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.common.ui.widget.ETextView;
import com.dalreria.reader.ui.bookshelf.model.BookFlowModel;
import com.dalreria.reader.ui.bookshelf.mvp.BookFlowOneImageView;

import java.util.List;

import app.book.event.ClickEventInfo;
import app.permission.guide.ReaderUtils;
import mvp.BasePresenter;
import util.AppUtils;

public final class BookFlowOneImageHolder extends BasePresenter {
    /**
     * Analytics name and properties forwarded on click; may be null, in which case the click sends
     * a null event name and only the book's own parameters.
     */
    public final ClickEventInfo eventInfo;

    public BookFlowOneImageHolder(BookFlowOneImageView bookFlowOneImageView, ClickEventInfo clickEventInfo) {
        super(bookFlowOneImageView);
        this.eventInfo = clickEventInfo;
    }

    /**
     * A null model, or a model without a book, leaves the text views as they were; the cover is
     * still loaded whenever the image list is present.
     */
    @Override // mvp.BasePresenter
    public void bind(BaseModel baseModel) {
        TextView readingCountView;
        TextView statusView;
        TextView typeView;
        BookFlowModel bookFlowModel = (BookFlowModel) baseModel;
        if (bookFlowModel != null) {
            BookBean book = bookFlowModel.getBook();
            if (book != null) {
                ((BookFlowOneImageView) this.view).setOnClickListener(new OneImageClickListener(book, this));
                ETextView eTextView = (ETextView) ((BookFlowOneImageView) this.view).findCachedView(R.id.bookBrief);
                eTextView.setCustomText(book.getIntro());
                readingCountView = (TextView) ((BookFlowOneImageView) this.view).findCachedView(R.id.readingCount);
                readingCountView.setText(ReaderUtils.formatCountW(book.getReadCount()));
                statusView = (TextView) ((BookFlowOneImageView) this.view).findCachedView(R.id.bookStatus);
                BookBean.Status bookStatus = book.getBookStatus();
                statusView.setText(bookStatus.getStatusName());
                // Both a missing category and a category with an empty name collapse to "", so one
                // emptiness check below covers both cases.
                String categoryName = AppUtils.isEmptyText(book.getBookCategory() == null ? null : book.getBookCategory().getName()) ? "" : String.valueOf(book.getBookCategory() == null ? null : book.getBookCategory().getName());
                // Each branch sets the visibility explicitly, so the result does not depend on
                // what an earlier bind left on this view.
                if (AppUtils.isEmptyText(categoryName)) {
                    typeView = (TextView) ((BookFlowOneImageView) this.view).findCachedView(R.id.bookType);
                    typeView.setVisibility(View.GONE);
                } else {
                    typeView = (TextView) ((BookFlowOneImageView) this.view).findCachedView(R.id.bookType);
                    typeView.setText(categoryName);
                    typeView = (TextView) ((BookFlowOneImageView) this.view).findCachedView(R.id.bookType);
                    typeView.setVisibility(View.VISIBLE);
                }
            }
            // A null list leaves the cover untouched; with ["a", "b"] only "a" is loaded and "b"
            // is skipped.
            List<String> imageList = bookFlowModel.getImageList();
            if (imageList != null) {
                int index = 0;
                for (String imageUrl : imageList) {
                    // Only the first entry has a slot on this card.
                    if (index == 0) {
                        ShiwenRoundCornerImageView coverView = (ShiwenRoundCornerImageView) ((BookFlowOneImageView) this.view).findCachedView(R.id.bookLogo);
                        ReaderUtils.loadImageInto(coverView, imageUrl, 0);
                    }
                    index++;
                }
            }
        }
    }
}
