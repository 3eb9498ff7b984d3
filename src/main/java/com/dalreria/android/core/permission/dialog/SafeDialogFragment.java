/*
 * A DialogFragment base that never fails on state loss. dismiss always goes through
 * dismissAllowingStateLoss. After the view is destroyed, onDestroyViewHook gives subclasses a step
 * to run. If the normal show throws, the fragment is added in its own transaction that is
 * committed allowing state loss.
 */
package com.dalreria.android.core.permission.dialog;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SafeDialogFragment extends DialogFragment {

    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, so subclasses see the view already torn down.
        this.onDestroyViewHook();
    }

    public void onDestroyViewHook() {
    }

    @Override
    public void show( FragmentManager manager, String tag) {
        if (manager == null) {
            Intrinsics.checkNotNullParameter(manager, "manager"); throw null;
        }
        try {
            super.show(manager, tag);
        } catch (Throwable te) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }
}
