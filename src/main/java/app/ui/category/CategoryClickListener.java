/*
 * Handles a tap on a book category by routing through ARouter to the category book-list page. The
 * page receives the category id and name, an empty event name, and an event property map holding
 * the parent id as a string and the category name.
 */
package app.ui.category;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.reader.ui.bookcategory.BookCategoryItemModel;

import kotlin.Pair;

public final class CategoryClickListener implements View.OnClickListener {

    public final BookCategoryItemModel category;

    public CategoryClickListener(BookCategoryItemModel category) {
        this.category = category;
    }

    @Override
    public final void onClick(View v) {
        // The route runs fresh on each click from the category captured at construction, so that
        // model's current getters supply the values.
        ARouter.getInstance().build("/book/list/category")
                .withLong("categoryID", category.getId())
                .withString("categoryName", category.getName())
                .withString("ex|event_name", "")
                .withObject("ex|event_properties", kotlin.collections.MapsKt.mapOf(new Pair[]{
                        new Pair<>("parentId",
                                String.valueOf(category.getParentId())),
                        new Pair<>("classifyName",
                                category.getName())
                }))
                .navigation();
    }
}
