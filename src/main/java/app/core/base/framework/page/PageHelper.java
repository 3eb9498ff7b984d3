/*
 * onCreate and onDestroy are empty hooks for subclasses. getPageName delegates to the StatPage,
 * whose default returns null, so a page has no name unless its StatPage overrides it.
 */
package app.core.base.framework.page;

import android.app.Activity;
import android.os.Bundle;

/**
 * Ties an activity to the StatPage that names it; ShiwenActivity forwards onCreate/onDestroy here.
 */
public class PageHelper {

    public final Activity activity;
    public final StatPage statPage;

    public PageHelper(Activity activity, StatPage statPage) {
        this.activity = activity;
        this.statPage = statPage;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public String getPageName() {
        return statPage.getPageName();
    }
}
