/*
 * Pairs a Fragment class with the argument Bundle for it; TabFragmentInfo extends it with a tab.
 */
package tabs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FragmentInfo {
    /**
     * Fragment类
     */
    public Class<? extends Fragment> fragmentClass;

    /**
     * Fragment的参数
     */
    public Bundle args;

    public FragmentInfo(Class<? extends Fragment> fragmentClass, Bundle args) {
        this.fragmentClass = fragmentClass;
        this.args = args;
    }
}
