/*
 * Binds a shelf book bean to its row: it loads the cover image, shows the book name, and formats
 * the last chapter title into the text_book_update_to_chapter string resource. Taps go to a
 * CollBookClickListener built from the bean and this presenter, which keeps the itemClicked
 * callback for CollBookBean values.
 */
package app.bookshelf.holder;

import android.content.Context;
import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView;
import com.dalreria.reader.R;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.ui.bookshelf.mvp.BookRecordItemView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import mvp.BasePresenter;

public final class CollBookItemPresenter extends BasePresenter {

    public final Function1<CollBookBean, Unit> itemClicked;

    public CollBookItemPresenter(BookRecordItemView view, Function1<? super CollBookBean, Unit> itemClicked) {
        super(view);
        // The unchecked cast narrows the wildcard type only; any function accepting a supertype of
        // CollBookBean accepts a CollBookBean.
        this.itemClicked = (Function1<CollBookBean, Unit>) itemClicked;
    }

    @Override
    public void bind(BaseModel baseModel) {
        CollBookBean bean = (CollBookBean) baseModel;
        if (bean != null) {
            ((ShiwenRoundCornerImageView) ((BookRecordItemView) this.view).findCachedView(R.id.bookLogo)).loadImage(bean.getCoverUrl(), 0);
            TextView textView = (TextView) ((BookRecordItemView) this.view).findCachedView(R.id.bookName);
            textView.setText(bean.getName());
            TextView chapterInfoView = (TextView) ((BookRecordItemView) this.view).findCachedView(R.id.chapterInfo);
            Context context = ((BookRecordItemView) this.view).getContext();
            Object[] args = new Object[1];
            String lastChapterTitle = bean.getLastChapterTitle();
            // A missing chapter title becomes an empty string, so the formatted text never
            // contains a literal null.
            if (lastChapterTitle == null) {
                lastChapterTitle = "";
            }
            args[0] = lastChapterTitle;
            chapterInfoView.setText(context.getString(com.dalreria.noval.R.string.text_book_update_to_chapter, args));
            ((BookRecordItemView) this.view).setOnClickListener(new CollBookClickListener(bean, this));
        }
    }
}
