/*
 * Dialog fragment whose show and dismiss tolerate being called after the host's state has been
 * saved.
 */
package com.dalreria.reader.common.ui.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

@SuppressWarnings("unused")
public class SafeDialogFragment extends DialogFragment {
    public SafeDialogFragment() {
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If the normal show throws, the fragment is added directly and committed allowing state
        // loss instead.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Every dismiss goes through the state-loss-tolerant path.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    public void onDialogViewDestroyed() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onDialogViewDestroyed();
    }
}
