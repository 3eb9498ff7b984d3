/*
 * Finds the Activity behind the title view and asks it to go back. A view's context may be a
 * wrapper, so base contexts are unwrapped until an Activity turns up.
 */
package titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * The title bar's left button: goes back from the activity that shows the title bar.
 */
public class LeftButtonClickListener implements View.OnClickListener {
    public final View titleView;

    public LeftButtonClickListener(View titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        Context context = titleView.getContext();
        // The loop stops at the first Activity or at a context that is not a wrapper; if no
        // Activity is found, the click does nothing.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }
}
