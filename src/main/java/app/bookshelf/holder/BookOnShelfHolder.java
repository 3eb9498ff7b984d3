/*
 * Binds a CollBookBean to a bookshelf item: cover, name, latest chapter line, recommend badge,
 * reading progress and an update label. Clicks go through BookOnShelfClickListener to the
 * itemClicked callback provided at construction, so the screen that owns the list decides what a
 * click does.
 */
package app.bookshelf.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView;
import com.dalreria.reader.R;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.ui.bookshelf.mvp.BookOnShelfItemView;

import java.math.BigDecimal;

import app.text.util.StringUtils;
import mvp.BasePresenter;

public final class BookOnShelfHolder extends BasePresenter {
    /**
     * Caller-supplied action run with the clicked book; the constructor cast only narrows the
     * input type, since a function that accepts any supertype of CollBookBean can take a
     * CollBookBean.
     */
    public final kotlin.jvm.functions.Function1<CollBookBean, kotlin.Unit> itemClicked;

    public BookOnShelfHolder(BookOnShelfItemView bookOnShelfItemView, kotlin.jvm.functions.Function1<? super CollBookBean, kotlin.Unit> itemClicked) {
        super(bookOnShelfItemView);
        this.itemClicked = (kotlin.jvm.functions.Function1<CollBookBean, kotlin.Unit>) itemClicked;
    }

    @Override // mvp.BasePresenter
    public void bind(BaseModel baseModel) {
        CollBookBean collBookBean = (CollBookBean) baseModel;
        if (collBookBean != null) {
            ShiwenRoundCornerImageView coverView = (ShiwenRoundCornerImageView) ((BookOnShelfItemView) this.view).findCachedView(R.id.bookLogo);
            coverView.loadImage(collBookBean.getCoverUrl(), 0);
            TextView nameView = (TextView) ((BookOnShelfItemView) this.view).findCachedView(R.id.bookName);
            nameView.setText(collBookBean.getName());
            TextView chapterInfoView = (TextView) ((BookOnShelfItemView) this.view).findCachedView(R.id.chapterInfo);
            Context context = ((BookOnShelfItemView) this.view).getContext();
            Object[] args = new Object[1];
            String lastChapterTitle = collBookBean.getLastChapterTitle();
            // Replaces null with "" so the format string does not insert the text "null" for a
            // book without a known last chapter.
            if (lastChapterTitle == null) {
                lastChapterTitle = "";
            }
            args[0] = lastChapterTitle;
            chapterInfoView.setText(context.getString(com.dalreria.noval.R.string.text_book_update_to_chapter, args));
            ImageView recommendView = (ImageView) ((BookOnShelfItemView) this.view).findCachedView(R.id.recommend);
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so the item does
            // not shift when the badge changes.
            recommendView.setVisibility(collBookBean.isRecommend() ? View.VISIBLE : View.INVISIBLE);
            // Computed before the guard below; the result is only shown when both the chapter
            // position and chapter count are positive.
            float curChapterSerial = ((float) collBookBean.getCurChapterSerial()) * 1.0f;
            float chapterLength = (float) collBookBean.getChapterLength();
            float percent = (curChapterSerial / chapterLength) * 100.0f;
            TextView readStatusView = (TextView) ((BookOnShelfItemView) this.view).findCachedView(R.id.readStatus);
            // Rounding mode 1 truncates toward zero to one decimal: chapter 5 of 12 gives
            // 41.666668, which becomes 41.6 before the percent sign is added; a zero chapter
            // position or count shows an empty string.
            readStatusView.setText(collBookBean.getCurChapterSerial() > 0 && collBookBean.getChapterLength() > 0 ? StringUtils.newBuilder("").append(Double.valueOf(new BigDecimal((double) percent).setScale(1, 1).doubleValue())).append('%').toString() : "");
            TextView labelNewView = (TextView) ((BookOnShelfItemView) this.view).findCachedView(R.id.labelNew);
            // Shown only when needUpdate() reports true; INVISIBLE again keeps the layout stable.
            labelNewView.setVisibility(collBookBean.needUpdate() ? View.VISIBLE : View.INVISIBLE);
            ((BookOnShelfItemView) this.view).setOnClickListener(new BookOnShelfClickListener(collBookBean, this));
        }
    }
}
