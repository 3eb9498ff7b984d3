/*
 * Handles the login dialog's buttons. The mode picks the branch and decides what the target is
 * cast to: a CheckedTextView for mode 0, the LoginDialog otherwise. WeChat login is gated on the
 * dialog's agreement box, which mode 0 flips; without the tick a toast asks the user to accept the
 * agreements and the dialog stays open.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.reader.ui.my.LoginByVerifyCodeActivity;
import com.dalreria.reader.ui.my.LoginDialog;

import util.ToastUtils;

/**
 * LoginDialog buttons: 0 toggles the agreement box (the target), 1 WeChat login, 2 phone login,
 * 3 close; for 1 to 3 the target is the dialog.
 */
public final class LoginDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public LoginDialogClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                CheckedTextView checkBox = (CheckedTextView) this.target;
                checkBox.setChecked(!checkBox.isChecked());
                return;
            case 1:
                LoginDialog dialog = (LoginDialog) this.target;
                if (!dialog.agreementView.isChecked()) {
                    ToastUtils.showToast("请阅读并同意《用户协议》和《隐私协议》，再进行登录操作", false);
                    return;
                }
                // Login is started and the dialog closes at once, without waiting for the login
                // result.
                AccountManager.INSTANCE.loginWithWeChat();
                dialog.dismiss();
                return;
            case 2:
                LoginDialog loginDialog = (LoginDialog) this.target;
                // The dialog's context is needed to build the intent. The dialog is dismissed
                // whether or not the activity was started.
                if (loginDialog.getContext() != null) {
                    loginDialog.startActivity(new Intent(loginDialog.getContext(), LoginByVerifyCodeActivity.class));
                }
                loginDialog.dismiss();
                return;
            case 3:
                ((LoginDialog) this.target).dismiss();
                return;
            default:
                throw null;
        }
    }
}
