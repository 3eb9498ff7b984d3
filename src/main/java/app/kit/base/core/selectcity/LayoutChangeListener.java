/*
 * Compares each layout's bottom edge with the previous one. A drop larger than flowMaxHeight hides
 * the letter bar, a rise of that size shows it, and smaller changes leave it alone. With
 * flowMaxHeight 600, a bottom going from 2000 to 1200 (800 px) hides the bar.
 */
package app.kit.base.core.selectcity;

import android.view.View;

import com.dalreria.android.R;
import com.dalreria.android.core.selectcity.SelectCityStartupActivity;

/**
 * Watches the root for the soft keyboard: a shrink by more than flowMaxHeight (a third of the
 * screen) hides the letter bar, growing back shows it.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final SelectCityStartupActivity activity;

    public LayoutChangeListener(SelectCityStartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int keyboardHeight = activity.flowMaxHeight;
        // A threshold of 0 or less, or a zero bottom on either side, as on a view's first layout,
        // gives no usable difference.
        if (keyboardHeight <= 0 || oldBottom == 0 || bottom == 0) {
            return;
        }
        View bar = activity.findViewById(R.id.letter_index_bar);
        if (oldBottom - bottom > keyboardHeight) {
            bar.setVisibility(View.GONE);
        } else if (bottom - oldBottom > keyboardHeight) {
            bar.setVisibility(View.VISIBLE);
        }
    }
}
