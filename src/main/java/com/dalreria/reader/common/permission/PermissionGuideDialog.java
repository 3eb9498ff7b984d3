/*
 * Full-screen dialog fragment that guides the user toward permission settings from a
 * PermissionGuideModel. showPermissionGuide puts the model on a fresh instance before showing it.
 * onCreateDialog reads the model to fill the title, description, button text and a list of
 * permission rows built by PermissionAdapter. The close view and the settings button hand their
 * clicks to PermissionGuideClickListener. On dismiss, a checked remind box writes a false
 * permission_remind flag to the _mars_permission_ preferences.
 */
package com.dalreria.reader.common.permission;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalreria.android.core.permission.dialog.SafeDialogFragment;
import com.dalreria.android.core.permission.model.PermissionGuideModel;
import com.dalreria.android.core.permission.mvp.PermissionGuideItemView;
import com.dalreria.android.core.permission.mvp.PermissionItemModel;
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;
import com.dalreria.android.ui.adapter.recyclerview.DataRecycleViewAdapter;
import com.dalreria.reader.common.R;

import util.LogUtils;
import app.lib.base.core.permission.presenter.PermissionGuidePresenter;
import mvp.BasePresenter;
import mvp.MvpView;
import unnamed.PermissionGuideClickListener;

import util.AppUtils;

public final class PermissionGuideDialog extends SafeDialogFragment {

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created; when null, only
     * the click listeners are attached.
     */
    public PermissionGuideModel model;
    public DismissListener dismissListener;
    /**
     * Stays null until onCreateDialog runs, which is why onDismiss checks it.
     */
    public CheckBox remindCheckBox;

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.core__full_screen_dialog);
        View view = View.inflate(getContext(), R.layout.dialog_permission_guide, null);
        TextView title = view.findViewById(R.id.permission_title);
        TextView desc = view.findViewById(R.id.permission_desc);
        TextView openSettingBtn = view.findViewById(R.id.permission_btn);
        View close = view.findViewById(R.id.permission_close);
        remindCheckBox = view.findViewById(R.id.permission_box);

        RecyclerView recycleView = view.findViewById(R.id.permission_recyclerview);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));

        if (model != null) {
            title.setText(model.getTitle());
            openSettingBtn.setText(model.getBottomDesc());
            // An empty description hides its view with GONE, so it takes no space.
            if (!AppUtils.isEmptyText(model.getDesc())) {
                desc.setText(model.getDesc());
            } else {
                desc.setVisibility(View.GONE);
            }
            // Close is only made visible here; otherwise it keeps the visibility the layout gives
            // it.
            if (model.isShowClose()) {
                close.setVisibility(View.VISIBLE);
            }

            // With no rows, no adapter is set and the list keeps its layout size.
            if (AppUtils.isNotEmpty(model.getList())) {
                final int sizeItems = model.getList().size();
                LinearLayout.LayoutParams params;
                // The list height is fixed by row count: 1 row gives 90dp, 2 rows give 170dp, and
                // 3 or more all get 263dp.
                switch (sizeItems) {
                    case 1:
                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(90));
                        break;
                    case 2:
                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(170));
                        break;
                    default:
                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(263));
                        break;
                }
                recycleView.setLayoutParams(params);

                // The adapter gets the model's list as is.
                DataRecycleViewAdapter<RecyclerView.ViewHolder, PermissionItemModel> adapter = new PermissionAdapter();
                adapter.setData(model.getList());
                recycleView.setAdapter(adapter);
            }
        }

        // Code 0 goes to the close view and code 1 to the settings button; both listeners also
        // receive this dialog.
        close.setOnClickListener(new PermissionGuideClickListener(0, this));
        openSettingBtn.setOnClickListener(new PermissionGuideClickListener(1, this));

        dialog.setContentView(view);
        return dialog;
}

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Nothing is written unless the box exists and is checked, so an unchecked box leaves any
        // stored flag as it was.
        if(remindCheckBox != null && remindCheckBox.isChecked()
                && !AppUtils.isEmptyText("_mars_permission_")
                && !AppUtils.isEmptyText("permission_remind")) {
            try {
                SharedPreferences.Editor editor = AppUtils.getPrefs("_mars_permission_").edit();
                editor.putBoolean("permission_remind", false);
                editor.apply();
            } catch (ClassCastException ex) {
                LogUtils.debugWithThrowable("默认替换", ex);
            }
        }
    }

    @Override
    public void onDestroyViewHook() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static final void showPermissionGuide(@NonNull FragmentManager fragmentManager,
                                                 @NonNull PermissionGuideModel model) {
        PermissionGuideDialog dialog = new PermissionGuideDialog();
        dialog.dismissListener = null;
        // Set before show, so onCreateDialog, which runs later, finds the model.
        dialog.model = model;
        dialog.show(fragmentManager, null);
    }


    public interface DismissListener {
        void onDismiss();
    }


    /**
     * Rows for the permission list. Each row pairs a PermissionGuideItemView with a presenter for
     * a PermissionItemModel.
     */
    public static final class PermissionAdapter
            extends BaseRecycleAdapter<PermissionItemModel> {

        @Override
        public MvpView createItemView(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored, so every row uses the same item view and presenter.
            return PermissionGuideItemView.newInstance(parent);
        }

        @Override
        public BasePresenter<?, ?> createPresenter(@NonNull MvpView baseView, int viewType) {
            // The cast holds because createItemView returns a PermissionGuideItemView for every
            // view type.
            return new PermissionGuidePresenter((PermissionGuideItemView) baseView);
        }
    }

}
