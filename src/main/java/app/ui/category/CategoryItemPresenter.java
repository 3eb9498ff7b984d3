/*
 * Binds one category model to its item view: loads the logo image, sets the name, and shows up to
 * two child category names joined by separators. It then installs a CategoryClickListener that
 * opens that category's book list.
 */
package app.ui.category;

import android.widget.ImageView;
import android.widget.TextView;

import mvp.BasePresenter;
import app.permission.guide.ReaderUtils;
import app.text.util.StringUtils;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.R;
import com.dalreria.reader.ui.bookcategory.BookCategoryItemModel;
import com.dalreria.reader.ui.bookcategory.BookCategoryItemView;

import java.util.List;

public final class CategoryItemPresenter extends BasePresenter {

    public CategoryItemPresenter(BookCategoryItemView view) {
        super(view);
    }

    @Override
    public void bind(BaseModel baseModel) {
        // A null model leaves the view untouched; the click listener is also set only inside this
        // branch.
        BookCategoryItemModel model = (BookCategoryItemModel) baseModel;
        if (model != null) {
            ImageView logo = (ImageView) ((BookCategoryItemView) view).findViewById(R.id.categoryLogo);
            ReaderUtils.loadImageInto(logo, model.getImgUrl(), 0);
            TextView category = (TextView) ((BookCategoryItemView) view).findViewById(R.id.category);
            category.setText(model.getName());
            TextView bookInfo = (TextView) ((BookCategoryItemView) view).findViewById(R.id.bookInfo);
            // This stays empty when there are no children, so the final length check leaves it
            // unchanged and the info line shows blank.
            String info = "";
            List<BookCategoryItemModel> children = model.getChildList();
            if (children != null) {
                // The counter i tracks how many children have been appended.
                int i = 0;
                for (BookCategoryItemModel child : children) {
                    // The check runs before appending, so once two children are added the loop
                    // stops; children A, B, C yield only A and B.
                    if (i > 1) {
                        // 最多显示两个子书籍类别
                        break;
                    }
                    // 添加子类别与间隔符
                    info = StringUtils.newBuilder(info)
                            .append(child.getName())
                            .append(" | ")
                            .toString();
                    i++;
                }
            }
            // 移除结尾的间隔符
            if (info.length() >= 2) {
                // This cuts the last two characters off the trailing " | " left by the loop's
                // final append.
                info = info.substring(0, info.length() - 2);
            }
            // Clicking the item itself, not just the logo or text, triggers navigation.
            bookInfo.setText(info);
            ((BookCategoryItemView) view).setOnClickListener(new CategoryClickListener(model));
        }
    }
}
