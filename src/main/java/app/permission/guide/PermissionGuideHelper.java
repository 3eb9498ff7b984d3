/*
 * Reacts to a permission request result. When some permissions were denied and the stored remind
 * setting allows it, it collects the denied permissions that can no longer be requested. It then
 * shows a guide dialog, hosted by the FragmentManager given at construction, listing the ones it
 * has text and icons for.
 */
package app.permission.guide;

import androidx.fragment.app.FragmentManager;

import com.dalreria.android.core.permission.model.PermissionGuideModel;
import com.dalreria.android.core.permission.model.PermissionModel;
import com.dalreria.android.core.permission.model.PermissionsResult;
import com.dalreria.android.core.permission.mvp.PermissionItemModel;
import com.dalreria.reader.common.R;
import com.dalreria.reader.common.permission.PermissionGuideDialog;

import java.util.ArrayList;
import java.util.Iterator;

import com.dalreria.android.core.permission.listener.PermissionResultListener;
import util.LogUtils;
import util.AppUtils;

public final class PermissionGuideHelper implements PermissionResultListener {
    public final FragmentManager fragmentManager;

    public PermissionGuideHelper(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onPermissionsResult(PermissionsResult permissionsResult) {
        ReaderUtils.logPermissionStatus();
        if (!permissionsResult.getGrantedAll()) {
            // Reminding is on by default; a stored false under "permission_remind" in the
            // "_mars_permission_" preferences turns it off, and a stored value of another type
            // throws ClassCastException, which is logged and leaves the default in place.
            boolean shouldRemind = true;
            boolean keysPresent = !AppUtils.isEmptyText("_mars_permission_") && !AppUtils.isEmptyText("permission_remind");
            if (keysPresent) {
                try {
                    shouldRemind = AppUtils.getPrefs("_mars_permission_").getBoolean("permission_remind", true);
                } catch (ClassCastException e) {
                    LogUtils.debugWithThrowable("默认替换", e);
                }
            }
            if (shouldRemind) {
                // Permissions denied without the system asking again
                ArrayList deniedPermissions = new ArrayList();
                for (PermissionModel model : permissionsResult.getList()) {
                    // Only permissions that are not granted and whose shouldShowRequest is false
                    // are collected; denied ones that can still be requested are left out.
                    if (!model.getGranted() && !model.getShouldShowRequest()) {
                        deniedPermissions.add(model.getName());
                    }
                }
                // No dialog opens when every denied permission can still be requested.
                if (!AppUtils.isEmpty(deniedPermissions)) {
                    ArrayList items = new ArrayList();
                    Iterator it = deniedPermissions.iterator();
                    while (it.hasNext()) {
                        String permission = (String) it.next();
                        // Only location, storage and phone state produce an item; any other
                        // collected permission adds nothing, so the dialog can open with an empty
                        // list when only such permissions were collected.
                        if (permission.equals("android.permission.ACCESS_FINE_LOCATION")) {
                            items.add(new PermissionItemModel("定位信息", "开启定位权限，", R.drawable.ic_tanchuang_dingwei));
                        }
                        if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            items.add(new PermissionItemModel("手机存储", "开启手机存储权限，", R.drawable.ic_tanchuang_cunchu));
                        }
                        if (permission.equals("android.permission.READ_PHONE_STATE")) {
                            items.add(new PermissionItemModel("手机状态", "开启手机状态权限，便于为您提供更精准的服务。", R.drawable.ic_tanchuang_shouji));
                        }
                    }
                    FragmentManager manager = this.fragmentManager;
                    PermissionGuideModel permissionGuideModel = new PermissionGuideModel("温馨提示", "感谢您下载免费小说大全，为了给您提供更好的体验，建议您自行开启以下权限", "去开启", items, true);
                    PermissionGuideDialog.showPermissionGuide(manager, permissionGuideModel);
                }
            }
        }
    }
}
