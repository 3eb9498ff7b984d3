/*
 * Two reader buttons share this listener. The action picks the branch, and the target is cast to
 * ReaderActivity on every click, so it must be that activity. Unlocking depends on the pay type:
 * ad-paid chapters open the ad dialog, and other chapters request an unlock of the page loader's
 * current chapter.
 */
package unnamed;

import android.view.View;

import com.dalreria.reader.ui.reader.ReaderActivity;

/** Buttons of the reader's status views: 0 the lock page's unlock button, 1 the error page's retry. */
public final class ClickListenerAdapter implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ClickListenerAdapter(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ReaderActivity activity = (ReaderActivity) this.target;
        if (this.action == 0) {
            if (activity.isAdvertPayType()) {
                activity.showAdUnlockDialog(false);
            } else {
                activity.requestUnlockChapter(activity.getPageLoader().getChapterId());
            }
        } else if (this.action == 1) {
            activity.getErrorView().setVisibility(View.INVISIBLE);
            activity.getPageLoader().reload();
        } else {
            throw null;
        }
    }
}
