/*
 * Copies a PermissionItemModel's name, description and image resource into the three views of the
 * PermissionGuideItemView held by BasePresenter.
 */
package app.lib.base.core.permission.presenter;

import com.dalreria.android.core.permission.mvp.PermissionGuideItemView;
import com.dalreria.android.core.permission.mvp.PermissionItemModel;

import mvp.BasePresenter;

/** Binds a permission row: name, description and icon. */
public class PermissionGuidePresenter extends BasePresenter<PermissionGuideItemView, PermissionItemModel> {

    public PermissionGuidePresenter(PermissionGuideItemView view) {
        super(view);
    }

    @Override
    public void bind(PermissionItemModel model) {
        // A null model leaves whatever the row's views already show.
        if (model == null) {
            return;
        }
        view.getPermissionItemName().setText(model.getName());
        view.getPermissionItemDesc().setText(model.getDesc());
        view.getPermissionItemImg().setImageResource(model.getImg());
    }
}
