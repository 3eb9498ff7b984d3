/*
 * Binds a hot search row. It tints the rank badge according to the item's order, writes the order
 * number and the name into the row, and attaches a click listener that opens the entry and reports
 * the click. The cached lookups expect the row to hold views with the rank and name ids.
 */
package app.search.item;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.ColorStateList;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.R;
import com.dalreria.reader.ui.bookstore.search.mvp.HotSearchItemModel;
import com.dalreria.reader.ui.bookstore.search.mvp.HotSearchItemView;

import mvp.BasePresenter;

public final class HotSearchPresenter extends BasePresenter<HotSearchItemView, BaseModel> {
    @Override
    public void bind(BaseModel model) {
        // A null model skips binding entirely, so the row keeps whatever text, tint and listener
        // it had before.
        HotSearchItemModel item = (HotSearchItemModel)model;
        if (item != null) {
            // Orders 1, 2 and 3 each get their own color, and every other value, including 0 or a
            // negative number, takes the default color. For example, order 5 gets the default tint
            // and shows the text 5.
            switch (item.getOrder()) {
                case 1: {
                    TextView rankView = (TextView) ((HotSearchItemView)this.view).findCachedViewById(R.id.rank);
                    // Only the background tint is set, so the badge keeps the background drawn by
                    // the layout and only its color changes.
                    ViewCompat.setBackgroundTintList(
                            rankView,
                            ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                            ((HotSearchItemView)this.view).getContext(),
                                            com.dalreria.noval.R.color.bg_color_rank_1
                                    )
                            )
                    );
                    break;
                }
                case 2: {
                    TextView rankView = (TextView) ((HotSearchItemView)this.view).findCachedViewById(R.id.rank);
                    ViewCompat.setBackgroundTintList(
                            rankView,
                            ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                            ((HotSearchItemView)this.view).getContext(),
                                            com.dalreria.noval.R.color.bg_color_rank_2
                                    )
                            )
                    );
                    break;
                }
                case 3: {
                    TextView rankView = (TextView) ((HotSearchItemView)this.view).findCachedViewById(R.id.rank);
                    ViewCompat.setBackgroundTintList(
                            rankView,
                            ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                            ((HotSearchItemView)this.view).getContext(),
                                            com.dalreria.noval.R.color.bg_color_rank_3
                                    )
                            )
                    );
                    break;
                }
                default: {
                    TextView rankView = (TextView) ((HotSearchItemView)this.view).findCachedViewById(R.id.rank);
                    ViewCompat.setBackgroundTintList(
                            rankView,
                            ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                            ((HotSearchItemView)this.view).getContext(),
                                            com.dalreria.noval.R.color.bg_color_rank_default
                                    )
                            )
                    );
                }
            }

            // The rank text is set after the tint for every order, so the number always matches
            // the order, even where the color is the default.
            TextView textView = (TextView) ((HotSearchItemView)this.view).findCachedViewById(R.id.rank);
            textView.setText(String.valueOf(item.getOrder()));
            textView = (TextView) ((HotSearchItemView)this.view).findCachedViewById(R.id.name);
            textView.setText(item.getName());
            // A new listener is created on each bind, so a reused row always opens the item it
            // currently shows.
            this.view.setOnClickListener(new HotSearchClickListener(item));
        }

    }

    public HotSearchPresenter(HotSearchItemView view) {
        super(view);
        // A null view fails the Kotlin null check and throws, so no presenter is left without a
        // view.
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
    }
}
