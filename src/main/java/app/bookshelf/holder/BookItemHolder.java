package app.bookshelf.holder;

import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView;
import com.dalreria.reader.R;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.ui.bookshelf.mvp.BookItemView;

import kotlin.jvm.internal.Intrinsics;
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
        BookBean bookBean = (BookBean) baseModel;
        if (bookBean != null) {
            ((BookItemView) this.view).setOnClickListener(new BookItemClickListener(bookBean, this));
            ((ShiwenRoundCornerImageView) ((BookItemView) this.view).findChildView(R.id.bookLogo)).loadImage(bookBean.getCoverUrl(), 0);
            TextView textView = (TextView) ((BookItemView) this.view).findChildView(R.id.bookName);
            Intrinsics.checkNotNullExpressionValue(textView, "view.bookName");
            textView.setText(bookBean.getName());
            TextView textView2 = (TextView) ((BookItemView) this.view).findChildView(R.id.bookBrief);
            Intrinsics.checkNotNullExpressionValue(textView2, "view.bookBrief");
            textView2.setText(bookBean.getIntro());
            TextView textView3 = (TextView) ((BookItemView) this.view).findChildView(R.id.bookAuthor);
            Intrinsics.checkNotNullExpressionValue(textView3, "view.bookAuthor");
            textView3.setText(bookBean.getAuthor());
            TextView textView4 = (TextView) ((BookItemView) this.view).findChildView(R.id.bookStatus);
            Intrinsics.checkNotNullExpressionValue(textView4, "view.bookStatus");
            BookBean.Status bookStatus = bookBean.getBookStatus();
            Intrinsics.checkNotNullExpressionValue(bookStatus, "bookBean.bookStatus");
            textView4.setText(bookStatus.getStatusName());
            TextView textView5 = (TextView) ((BookItemView) this.view).findChildView(R.id.score);
            Intrinsics.checkNotNullExpressionValue(textView5, "view.score");
            textView5.setText(bookBean.getScore() <= 0 ? "" : ReaderUtils.highlightText(bookBean.getScore() + "", "", "", 10));
            String charSequence = (AppUtils.isEmptyText(bookBean.getBookCategory() == null ? null : bookBean.getBookCategory().getName()) ? "" : String.valueOf(bookBean.getBookCategory() == null ? null : bookBean.getBookCategory().getName())).toString();
            if (AppUtils.isEmptyText(charSequence)) {
                TextView textView6 = (TextView) ((BookItemView) this.view).findChildView(R.id.bookType);
                Intrinsics.checkNotNullExpressionValue(textView6, "view.bookType");
                textView6.setVisibility(8);
                return;
            }
            TextView textView7 = (TextView) ((BookItemView) this.view).findChildView(R.id.bookType);
            Intrinsics.checkNotNullExpressionValue(textView7, "view.bookType");
            textView7.setText(charSequence);
            TextView textView8 = (TextView) ((BookItemView) this.view).findChildView(R.id.bookType);
            Intrinsics.checkNotNullExpressionValue(textView8, "view.bookType");
            textView8.setVisibility(0);
        }
    }
}
