/*
 * Posted with an action and a ReaderActivity target. Both actions re-capture the lock page first,
 * so its snapshot shows the views as they now are.
 */
package unnamed;

import android.view.View;

import com.dalreria.reader.R;
import com.dalreria.reader.lib.page.PageStatus;
import com.dalreria.reader.ui.reader.ReaderActivity;

/**
 * Runs once the lock page's views changed after the unlock info arrived: takes a new snapshot of the
 * lock page. 0: the chapter can be unlocked; with no confirmation shown the unlock is under way, so
 * the page waits for the chapter's text. 1: it cannot be unlocked.
 */
public final class UnlockPageRunnable implements Runnable {
    public final int action;
    public final Object target;

    public UnlockPageRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        ReaderActivity activity = (ReaderActivity) this.target;
        if (this.action == 0) {
            activity.captureLockPage();
            // The status moves to loading only when the unlock layout is not visible and the
            // loader is still locked. A visible confirmation, or a status that has already
            // changed, is left alone.
            if (activity.findViewById(R.id.unlockLayout).getVisibility() != View.VISIBLE
                    && activity.getPageLoader().status == PageStatus.STATUS_LOCKED) {
                activity.getPageLoader().changeStatus(PageStatus.STATUS_LOADING);
            }
        } else if (this.action == 1) {
            activity.captureLockPage();
        } else {
            throw null;
        }
    }
}
