/*
 * Holds a fragment with its StatPage. getPageName delegates, so it returns null unless the
 * StatPage overrides the default.
 */
package app.core.base.framework.page;

import androidx.fragment.app.Fragment;

/**
 * Ties a fragment to the StatPage that names it.
 */
public class FragmentHelper {

    public final Fragment fragment;
    public final StatPage statPage;

    public FragmentHelper(Fragment fragment, StatPage statPage) {
        this.fragment = fragment;
        this.statPage = statPage;
    }

    public String getPageName() {
        return statPage.getPageName();
    }
}
