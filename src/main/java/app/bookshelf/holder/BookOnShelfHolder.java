package app.bookshelf.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView;
import com.dalreria.reader.R;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.ui.bookshelf.mvp.BookOnShelfItemView;

import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;
import app.text.util.StringUtils;
import mvp.BasePresenter;

public final class BookOnShelfHolder extends BasePresenter {
    public final kotlin.jvm.functions.Function1<CollBookBean, kotlin.Unit> itemClicked;

    public BookOnShelfHolder(BookOnShelfItemView bookOnShelfItemView, kotlin.jvm.functions.Function1<? super CollBookBean, kotlin.Unit> function1) {
        super(bookOnShelfItemView);
        this.itemClicked = (kotlin.jvm.functions.Function1<CollBookBean, kotlin.Unit>) function1;
    }

    @Override // mvp.BasePresenter
    public void bind(BaseModel baseModel) {
        CollBookBean collBookBean = (CollBookBean) baseModel;
        if (collBookBean != null) {
            ShiwenRoundCornerImageView shiwenRoundCornerImageView = (ShiwenRoundCornerImageView) ((BookOnShelfItemView) this.view).findCachedView(R.id.bookLogo);
            shiwenRoundCornerImageView.loadImage(collBookBean.getCoverUrl(), 0);
            TextView textView = (TextView) ((BookOnShelfItemView) this.view).findCachedView(R.id.bookName);
            Intrinsics.checkNotNullExpressionValue(textView, "view.bookName");
            textView.setText(collBookBean.getName());
            TextView textView2 = (TextView) ((BookOnShelfItemView) this.view).findCachedView(R.id.chapterInfo);
            Intrinsics.checkNotNullExpressionValue(textView2, "view.chapterInfo");
            Context context = ((BookOnShelfItemView) this.view).getContext();
            Object[] objArr = new Object[1];
            String lastChapterTitle = collBookBean.getLastChapterTitle();
            if (lastChapterTitle == null) {
                lastChapterTitle = "";
            }
            objArr[0] = lastChapterTitle;
            textView2.setText(context.getString(com.dalreria.noval.R.string.text_book_update_to_chapter, objArr));
            ImageView imageView = (ImageView) ((BookOnShelfItemView) this.view).findCachedView(R.id.recommend);
            Intrinsics.checkNotNullExpressionValue(imageView, "view.recommend");
            imageView.setVisibility(collBookBean.isRecommend() ? 0 : 4);
            float curChapterSerial = ((float) collBookBean.getCurChapterSerial()) * 1.0f;
            float chapterLength = (float) collBookBean.getChapterLength();
            float f = (curChapterSerial / chapterLength) * 100.0f;
            TextView textView3 = (TextView) ((BookOnShelfItemView) this.view).findCachedView(R.id.readStatus);
            Intrinsics.checkNotNullExpressionValue(textView3, "view.readStatus");
            textView3.setText(collBookBean.getCurChapterSerial() > 0 && collBookBean.getChapterLength() > 0 ? StringUtils.newBuilder("").append(Double.valueOf(new BigDecimal((double) f).setScale(1, 1).doubleValue())).append('%').toString() : "");
            TextView textView4 = (TextView) ((BookOnShelfItemView) this.view).findCachedView(R.id.labelNew);
            Intrinsics.checkNotNullExpressionValue(textView4, "view.labelNew");
            textView4.setVisibility(collBookBean.needUpdate() ? 0 : 4);
            ((BookOnShelfItemView) this.view).setOnClickListener(new BookOnShelfClickListener(collBookBean, this, collBookBean));
        }
    }
}
