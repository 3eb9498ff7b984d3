/*
 * Dispatches clicks on an UnlockView by action. Action 0 toggles the autoUnlock option, stores the
 * new state through BookPrefs and reports it to the listener; 1 asks the listener to unlock; 2
 * hides the view and reports close. Listener calls are skipped while listener is null, and any
 * other action throws NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import app.book.BookPrefs;
import com.dalreria.reader.R;
import com.dalreria.reader.ui.reader.UnlockView;

public final class UnlockViewClickListener implements View.OnClickListener {
    public final int action;
    public final Object unlockView;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        if (action != 0) {
            UnlockView.UnlockListener unlockListener;
            if (action == 1) {
                unlockListener = ((UnlockView) this.unlockView).listener;
                if (unlockListener != null) {
                    unlockListener.unlock();
                    return;
                }
                return;
            } else if (action == 2) {
                ((UnlockView) this.unlockView).setVisibility(View.INVISIBLE);
                unlockListener = ((UnlockView) this.unlockView).listener;
                if (unlockListener != null) {
                    unlockListener.close();
                    return;
                }
                return;
            } else {
                throw null;
            }
        }
        ((CheckedTextView) ((UnlockView) this.unlockView).findCachedViewById(R.id.autoUnlock)).toggle();
        CheckedTextView checkedTextView = (CheckedTextView) ((UnlockView) this.unlockView).findCachedViewById(R.id.autoUnlock);
        // The preference is written whether or not a listener is set.
        BookPrefs.setAutoUnlockNextChapter(checkedTextView.isChecked());
        UnlockView.UnlockListener autoUnlockListener = ((UnlockView) this.unlockView).listener;
        if (autoUnlockListener != null) {
            CheckedTextView currentCheckedView = (CheckedTextView) ((UnlockView) this.unlockView).findCachedViewById(R.id.autoUnlock);
            autoUnlockListener.onAutoUnlockChanged(currentCheckedView.isChecked());
        }
    }

    public UnlockViewClickListener(int action, Object unlockView) {
        this.action = action;
        this.unlockView = unlockView;
    }
}
