/*
 * Callback reporting a fragment together with whether it is visible.
 */
package callbacks;

import androidx.fragment.app.Fragment;

public interface FragmentChangeListener {
    void onFragmentChanged(Fragment fragment, boolean fragmentVisible);
}
