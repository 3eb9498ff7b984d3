/*
 * Drives two controls on a UserActivity profile screen. Action 0 opens a single-choice gender
 * dialog, preselected from the gender TextView's current text. Action 1 saves only when the gender
 * or nickname differs from what the activity holds: it shows a loading dialog and sends the
 * nickname and gender to AccountManager.updateUserInfo with a ProfileSaveCallback. With nothing
 * changed, it shows a toast and sends nothing.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Objects;

import app.login.GenderDialogListener;
import app.login.ProfileSaveCallback;
import com.mumu.dialog.LoadingDialog;
import com.dalreria.android.core.account.AccountManager;
import com.dalreria.reader.R;
import com.dalreria.reader.ui.my.UserActivity;
import util.ArrayUtils;
import kotlin.jvm.internal.Intrinsics;
import util.ToastUtils;

public final class UserProfileClickListener implements View.OnClickListener {
    public final int action;
    public final Object activity;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        int checkedIndex = 0;
        if (action != 0) {
            if (action == 1) {
                UserActivity userActivity = (UserActivity) this.activity;
                String genderCode = userActivity.genderCode;
                UserActivity.Gender gender = userActivity.gender;
                // The stored genderCode is compared with the selected enum's name(); a null gender
                // compares as null, so two nulls count as unchanged.
                boolean changed = !Objects.equals(genderCode, gender != null ? gender.name() : null);
                if (!changed) {
                    String oldNickname = userActivity.nickname;
                    EditText editText = (EditText) userActivity.findCachedViewById(R.id.nickname);
                    // The nickname is compared only when the gender matches; TextUtils.equals
                    // compares the text content of the EditText.
                    if (!TextUtils.equals(oldNickname, editText.getText())) {
                        changed = true;
                    }
                }
                if (changed) {
                    // The loading dialog is built lazily on the first save and cached on the
                    // activity, so later saves reuse it; back and outside touches cannot cancel
                    // it.
                    if (userActivity.loadingDialog == null) {
                        view = LayoutInflater.from(userActivity).inflate(com.mumu.dialog.R.layout.dialog_loading, null);
                        LoadingDialog loadingDialog = new LoadingDialog(userActivity, com.mumu.dialog.R.style.MyDialogStyle);
                        ((TextView) view.findViewById(com.mumu.dialog.R.id.tipTextView)).setText("提交中");
                        loadingDialog.setContentView(view);
                        loadingDialog.setCancelable(false);
                        loadingDialog.setCanceledOnTouchOutside(false);
                        userActivity.loadingDialog = loadingDialog;
                    }
                    Dialog dialog = userActivity.loadingDialog;
                    if (dialog != null) {
                        dialog.show();
                    }
                    AccountManager accountManager = AccountManager.INSTANCE;
                    EditText nicknameEdit = (EditText) userActivity.findCachedViewById(R.id.nickname);
                    String newNickname = nicknameEdit.getText().toString();
                    UserActivity.Gender selectedGender = userActivity.gender;
                    // Sending requires a selected gender; with gender null this branch throws
                    // after the loading dialog is already showing.
                    if (selectedGender != null) {
                        accountManager.updateUserInfo(null, newNickname, selectedGender.name(), new ProfileSaveCallback(userActivity));
                        return;
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                ToastUtils.showToast("请修改后再进行保存", false);
                return;
            }
            throw null;
        }
        UserActivity userActivity = (UserActivity) this.activity;
        TextView textView = (TextView) userActivity.findCachedViewById(R.id.gender);
        AlertDialog.Builder builder = new AlertDialog.Builder(userActivity);
        builder.setTitle("请选择性别");
        String[] genders = new String[]{"男", "女", "其他"};
        // The current label's position among the three choices becomes the preselected item; for
        // example, the second label gives 1, and text not found (a negative index) keeps
        // checkedIndex at 0, the first choice.
        int index = ArrayUtils.indexOf(genders, textView.getText());
        if (index >= 0) {
            checkedIndex = index;
        }
        // The choice is handled by GenderDialogListener, which receives the activity, the gender
        // TextView and the same label array.
        builder.setSingleChoiceItems(genders, checkedIndex, new GenderDialogListener(userActivity, textView, genders));
        builder.create().show();
    }

    public UserProfileClickListener(int action, Object activity) {
        this.action = action;
        this.activity = activity;
    }
}
