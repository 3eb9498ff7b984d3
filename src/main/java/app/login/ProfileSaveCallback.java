/*
 * Receives the outcome of a profile save from AccountManager. It closes the activity's loading
 * dialog and shows a toast, and on success copies the saved nickname and gender into the
 * activity's stored fields.
 */
package app.login;

import android.app.Dialog;
import android.widget.EditText;

import util.ToastUtils;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.reader.R;
import com.dalreria.reader.ui.my.UserActivity;

public final class ProfileSaveCallback implements AccountManager.ResultCallback {
    public final UserActivity activity;

    @Override
    public void onResult(boolean result) {
        // The dialog may be unset, so it is dismissed only when present, and this happens for both
        // outcomes.
        Dialog dialog = this.activity.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        if (result) {
            ToastUtils.showToast("", false);
            UserActivity userActivity = this.activity;
            EditText nicknameInput = (EditText)userActivity.findCachedViewById(R.id.nickname);
            // The stored values change only on success, so a failed save leaves the earlier
            // nickname and gender code in place.
            userActivity.nickname = nicknameInput.getText().toString();
            userActivity = this.activity;
            UserActivity.Gender gender = userActivity.gender;
            // The gender code is the enum constant's name, such as MALE, or null when no gender
            // was chosen.
            userActivity.genderCode = gender != null ? gender.name() : null;
        } else {
            ToastUtils.showToast("", false);
        }

    }

    public ProfileSaveCallback(UserActivity activity) {
        this.activity = activity;
    }
}
