/*
 * Fills a search view from a search model. The first three hot words go into the three hot-word
 * slots; each slot gets its text, is made visible, and gets a listener carrying its slot index and
 * item. The whole view then opens the search screen on tap. Slots beyond the number of hot words
 * keep their earlier text and visibility.
 */
package app.bookstore.holder;

import android.view.View;
import android.widget.TextView;

import com.noober.background.view.BLTextView;
import com.dalreria.reader.R;
import com.dalreria.reader.main.model.StoreItemModel;
import com.dalreria.reader.ui.bookstore.mvp.model.SearchModel;
import com.dalreria.reader.ui.bookstore.mvp.view.SearchView;

import mvp.BasePresenter;
import unnamed.HotWordClickListener;

public final class HotWordsHolder extends BasePresenter<SearchView, SearchModel> {
    @Override
    public void bind(SearchModel model) {
        // A null model skips all binding, including the search click listener.
        if (model != null) {
            // index counts items in list order, so position is the slot number. With four words,
            // the fourth gets position 3, which matches no case and is ignored.
            int index = 0;
            for (StoreItemModel item : model.getHotWords()) {
                int position = index++;

                // Each case repeats the same steps for one slot: set the text, make it visible,
                // and attach a listener with that slot's index.
                switch (position) {
                    case 0:
                        TextView hotView = (BLTextView) ((SearchView) this.view)
                                .findCachedViewById(R.id.hot1);
                        hotView.setText(item.getName());
                        hotView = (BLTextView) ((SearchView) this.view)
                                .findCachedViewById(R.id.hot1);
                        hotView.setVisibility(View.VISIBLE);
                        ((BLTextView) ((SearchView) this.view)
                                .findCachedViewById(R.id.hot1))
                                .setOnClickListener(new HotWordClickListener(0, item));
                        break;
                    case 1:
                        hotView = (BLTextView) ((SearchView) this.view)
                                .findCachedViewById(R.id.hot2);
                        hotView.setText(item.getName());
                        hotView = (BLTextView) ((SearchView) this.view)
                                .findCachedViewById(R.id.hot2);
                        hotView.setVisibility(View.VISIBLE);
                        ((BLTextView) ((SearchView) this.view)
                                .findCachedViewById(R.id.hot2))
                                .setOnClickListener(new HotWordClickListener(1, item));
                        break;
                    // This last case has no break, but being last it leaves the switch anyway.
                    case 2:
                        hotView = (BLTextView) ((SearchView) this.view)
                                .findCachedViewById(R.id.hot3);
                        hotView.setText(item.getName());
                        hotView = (BLTextView) ((SearchView) this.view)
                                .findCachedViewById(R.id.hot3);
                        hotView.setVisibility(View.VISIBLE);
                        ((BLTextView) ((SearchView) this.view)
                                .findCachedViewById(R.id.hot3))
                                .setOnClickListener(new HotWordClickListener(2, item));
                }
            }

            ((SearchView) this.view)
                    .setOnClickListener(new SearchClickListener(this));
        }
    }

    public HotWordsHolder(SearchView view) {
        super(view);
    }
}
