package app.bookshelf.holder;

import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView;
import com.dalreria.reader.R;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.common.ui.widget.ETextView;
import com.dalreria.reader.ui.bookshelf.model.BookFlowModel;
import com.dalreria.reader.ui.bookshelf.mvp.BookFlowThreeImageView;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.book.event.ClickEventInfo;
import app.permission.guide.ReaderUtils;
import mvp.BasePresenter;
import util.AppUtils;

public final class BookFlowThreeImageHolder extends BasePresenter {
    public final ClickEventInfo eventInfo;

    public BookFlowThreeImageHolder(BookFlowThreeImageView bookFlowThreeImageView, ClickEventInfo clickEventInfo) {
        super(bookFlowThreeImageView);
        this.eventInfo = clickEventInfo;
    }

    @Override // mvp.BasePresenter
    public void bind(BaseModel baseModel) {
        TextView textView;
        TextView textView2;
        TextView textView3;
        BookFlowModel bookFlowModel = (BookFlowModel) baseModel;
        if (bookFlowModel != null) {
            BookBean book = bookFlowModel.getBook();
            if (book != null) {
                ((BookFlowThreeImageView) this.view).setOnClickListener(new ThreeImageClickListener(book, this));
                ETextView eTextView = (ETextView) ((BookFlowThreeImageView) this.view).findCachedView(R.id.bookBrief);
                eTextView.setCustomText(book.getIntro());
                textView = (TextView) ((BookFlowThreeImageView) this.view).findCachedView(R.id.readingCount);
                Intrinsics.checkNotNullExpressionValue(textView, "view.readingCount");
                textView.setText(ReaderUtils.formatCountW(book.getReadCount()));
                textView2 = (TextView) ((BookFlowThreeImageView) this.view).findCachedView(R.id.bookStatus);
                Intrinsics.checkNotNullExpressionValue(textView2, "view.bookStatus");
                BookBean.Status bookStatus = book.getBookStatus();
                Intrinsics.checkNotNullExpressionValue(bookStatus, "bookBean.bookStatus");
                textView2.setText(bookStatus.getStatusName());
                String charSequence = (AppUtils.isEmptyText(book.getBookCategory() == null ? null : book.getBookCategory().getName()) ? "" : String.valueOf(book.getBookCategory() == null ? null : book.getBookCategory().getName())).toString();
                if (AppUtils.isEmptyText(charSequence)) {
                    textView3 = (TextView) ((BookFlowThreeImageView) this.view).findCachedView(R.id.bookType);
                    Intrinsics.checkNotNullExpressionValue(textView3, "view.bookType");
                    textView3.setVisibility(8);
                } else {
                    TextView textView4 = (TextView) ((BookFlowThreeImageView) this.view).findCachedView(R.id.bookType);
                    Intrinsics.checkNotNullExpressionValue(textView4, "view.bookType");
                    textView4.setText(charSequence);
                    TextView textView5 = (TextView) ((BookFlowThreeImageView) this.view).findCachedView(R.id.bookType);
                    Intrinsics.checkNotNullExpressionValue(textView5, "view.bookType");
                    textView5.setVisibility(0);
                }
            }
            List<String> imageList = bookFlowModel.getImageList();
            if (imageList != null) {
                int i = 0;
                for (Object obj : imageList) {
                    int i2 = i + 1;
                    // index overflow guard
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    String str = (String) obj;
                    if (i != 0) {
                        if (i != 1) {
                            if (i == 2) {
                                ShiwenRoundCornerImageView shiwenRoundCornerImageView = (ShiwenRoundCornerImageView) ((BookFlowThreeImageView) this.view).findCachedView(R.id.image3);
                                ReaderUtils.loadImageInto(shiwenRoundCornerImageView, str, 0);
                            }
                        } else {
                            ShiwenRoundCornerImageView shiwenRoundCornerImageView2 = (ShiwenRoundCornerImageView) ((BookFlowThreeImageView) this.view).findCachedView(R.id.image2);
                            ReaderUtils.loadImageInto(shiwenRoundCornerImageView2, str, 0);
                        }
                    } else {
                        ShiwenRoundCornerImageView shiwenRoundCornerImageView3 = (ShiwenRoundCornerImageView) ((BookFlowThreeImageView) this.view).findCachedView(R.id.image1);
                        ReaderUtils.loadImageInto(shiwenRoundCornerImageView3, str, 0);
                    }
                    i = i2;
                }
            }
        }
    }
}
