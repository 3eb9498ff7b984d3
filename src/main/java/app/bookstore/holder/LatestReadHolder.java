/*
 * Binds the latest-read card in one of two modes chosen by the model. In browser mode the cover is
 * hidden, the title and chapter name are shown, and a tap opens the browser. Otherwise the card
 * shows a collected book's cover and title with a tap that opens the reader. The chapter name is
 * filled in separately, so either part can be set without the other.
 */
package app.bookstore.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalreria.reader.R;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.ui.bookstore.mvp.model.LatestReadModel;
import com.dalreria.reader.ui.bookstore.mvp.view.LatestReadBookView;

import app.permission.guide.ReaderUtils;
import mvp.BasePresenter;

public final class LatestReadHolder
        extends BasePresenter<LatestReadBookView, LatestReadModel> {
    @Override
    public void bind(LatestReadModel model) {
        if (model != null) {
            if (model.isBrowser()) {
                ImageView logo = (ImageView) ((LatestReadBookView) this.view)
                        .findCachedViewById(R.id.logo);
                // GONE frees the cover's space. The other mode sets it back to VISIBLE, which
                // matters when the same view is rebound.
                logo.setVisibility(View.GONE);
                TextView textView = (TextView) ((LatestReadBookView) this.view)
                        .findCachedViewById(R.id.bookName);
                textView.setText(model.getTitle());
                textView = (TextView) ((LatestReadBookView) this.view)
                        .findCachedViewById(R.id.lastChapter);
                textView.setText(model.getChapterName());
                ((LatestReadBookView) this.view)
                        .setOnClickListener(
                                new LatestReadClickListener(
                                        model, this
                                )
                        );
            } else {
                // Set collection book name, icon image, and click action
                CollBookBean bean = model.getCollBookBean();

                // Without a collected book, the cover, title and click listener keep their
                // previous state.
                if (bean != null) {
                    ImageView book = (ImageView) ((LatestReadBookView) this.view)
                            .findCachedViewById(R.id.logo);
                    book.setVisibility(View.VISIBLE);
                    ReaderUtils.loadImageInto((ImageView) ((LatestReadBookView) this.view)
                            .findCachedViewById(R.id.logo), bean.getCoverUrl(), 0);

                    TextView name = (TextView) ((LatestReadBookView) this.view)
                            .findCachedViewById(R.id.bookName);
                    // Concatenating with an empty string turns a null title into the text "null"
                    // instead of passing null.
                    name.setText("" + model.getTitle());

                    ((LatestReadBookView) this.view)
                            .setOnClickListener(
                                    new CollBookClickListener(
                                            bean
                                    )
                            );
                }

                // Set latest chapter reference
                String chapter = model.getChapterName();
                // A null chapter leaves the last-chapter text unchanged.
                if (chapter != null) {
                    TextView lastRead = (TextView) ((LatestReadBookView) this.view)
                            .findCachedViewById(R.id.lastChapter);
                    lastRead.setText("" + chapter);
                }
            }
        }
    }

    public LatestReadHolder(LatestReadBookView view) {
        super(view);
    }
}
