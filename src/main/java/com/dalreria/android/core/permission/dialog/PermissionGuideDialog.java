/*
 * Shows a full-screen dialog that guides the user through permissions, built from a
 * PermissionGuideModel: a title, an optional description, the bottom button text, an optional
 * close view and a list of permission rows. newInstance stores the model and listener in public
 * fields before calling show, and onCreateView reads them back when it builds the view. The rows
 * go through PermissionAdapter, which pairs each PermissionGuideItemView with a
 * PermissionGuidePresenter. onCancel reports to the listener with false, and onDismiss clears the
 * listener so that no later callback reaches it.
 */
package com.dalreria.android.core.permission.dialog;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalreria.android.R;
import com.dalreria.android.core.permission.model.PermissionGuideModel;
import com.dalreria.android.core.permission.mvp.PermissionGuideItemView;
import com.dalreria.android.core.permission.mvp.PermissionItemModel;
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;
import com.dalreria.android.ui.adapter.recyclerview.DataRecycleViewAdapter;

import app.lib.base.core.permission.listener.PermissionGuideListener;
import app.lib.base.core.permission.presenter.PermissionGuidePresenter;
import mvp.BasePresenter;
import mvp.MvpView;

import unnamed.PermissionGuideClickListener;

import util.AppUtils;

public final class PermissionGuideDialog extends SafeDialogFragment {
    /**
     * Set by newInstance before show. If it is null when onCreateView runs, no text, visibility or
     * list is set, but the click listeners are still attached.
     */
    public PermissionGuideModel model;
    /**
     * Cleared in onDismiss, so callbacks reach it only while the dialog is still up.
     */
    public PermissionGuideListener listener;

    @Override
    public void onCancel(DialogInterface dialog) {
        // A null dialog fails fast through Intrinsics, which throws, so the throw null after it is
        // never reached.
        if (dialog == null) {
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            throw null;
        }
        // The listener is read into a local once, so a null listener just skips the callback.
        super.onCancel(dialog);
        PermissionGuideListener listener = this.listener;
        if (listener != null) {
            listener.onCancel(false);
        }
    }

    /**
     * Returns nothing, despite its name. It builds the dialog, sets both fields and shows it with
     * a null tag. All three arguments must be non-null.
     */
    public static final void newInstance(FragmentManager fragmentManager, PermissionGuideModel model, PermissionGuideListener listener) {
        if (fragmentManager == null) {
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            throw null;
        }
        if (model == null) {
            Intrinsics.checkNotNullParameter(model, "model");
            throw null;
        }
        if (listener == null) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            throw null;
        }
        PermissionGuideDialog dialog = new PermissionGuideDialog();
        dialog.listener = listener;
        dialog.model = model;
        // The style must be set before show, because the dialog and its window are created from
        // it.
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.core__full_screen_dialog);
        dialog.show(fragmentManager, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.core__permission_guide, container);
        View titleView = view.findViewById(R.id.permission_title);
        TextView descView = (TextView)view.findViewById(R.id.permission_desc);
        TextView bottom = (TextView)view.findViewById(R.id.permission_btn);
        View closeView = view.findViewById(R.id.permission_close);
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.permission_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        PermissionGuideModel model = this.model;
        if (model != null) {
            // Only here is the title view cast to TextView, so the layout's permission_title must
            // be a TextView.
            TextView title = (TextView)titleView;
            title.setText(model.getTitle());
            bottom.setText(model.getBottomDesc());
            // The description is shown only when model.getDesc() is not empty. Otherwise its view
            // is GONE.
            if (AppUtils.isEmptyText(model.getDesc())) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setText(model.getDesc());
            }

            // The close view is made VISIBLE only on request. Otherwise its layout default
            // applies.
            if (model.isShowClose()) {
                closeView.setVisibility(View.VISIBLE);
            }

            // For a null or empty list the RecyclerView keeps its layout height and gets no
            // adapter.
            if (AppUtils.isNotEmpty(model.getList())) {
                ViewGroup.LayoutParams params = null;
                // Height steps with the item count: one row 70, two 167, three 263. Four or more
                // stay at 263, so extra rows scroll.
                switch(model.getList().size()) {
                    case 1:
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(70.0F));
                        break;
                    case 2:
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(167.0F));
                        break;
                    case 3:
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(263.0F));
                        break;
                    default:
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(263.0F));
                }
                recyclerView.setLayoutParams(params);
                // The data is set before the adapter is attached, so the first layout pass already
                // has every row.
                DataRecycleViewAdapter adapter = new PermissionAdapter();
                adapter.setData(model.getList());
                recyclerView.setAdapter(adapter);
            }
        }

        // These are attached whatever the model holds. The close view gets 0 and the bottom button
        // gets 1, each with this dialog.
        closeView.setOnClickListener(new GuideClickListener(0, this));
        bottom.setOnClickListener(new GuideClickListener(1, this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Empty, so the hook that SafeDialogFragment calls after view teardown does nothing here.
     */
    @Override
    public void onDestroyViewHook() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog == null) {
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            throw null;
        }
        super.onDismiss(dialog);
        // Dropping the listener means a dismissed dialog no longer holds on to it and cannot call
        // it again.
        this.listener = null;
    }

    /**
     * Each row is a PermissionGuideItemView driven by a PermissionGuidePresenter, and the data
     * items are PermissionItemModel.
     */
    public static final class PermissionAdapter extends BaseRecycleAdapter<PermissionItemModel> {
        @Override
        public MvpView createItemView(ViewGroup parent, int viewType) {
            PermissionGuideItemView view = PermissionGuideItemView.newInstance(parent);
            Intrinsics.checkNotNullExpressionValue(view, "PermissionGuideItemView.newInstance(parent)");
            return view;
        }

        @Override
        public BasePresenter<?, ?> createPresenter(MvpView view, int viewType) {
            if (view == null) {
                Intrinsics.checkNotNullParameter(view, "baseView");
                throw null;
            }
            // The cast relies on the view having come from createItemView above.
            return new PermissionGuidePresenter((PermissionGuideItemView)view);
        }

    }
}
