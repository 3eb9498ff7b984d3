/*
 * Handles two clicks on the verify-code login screen. Mode 0 toggles the agreement check box it
 * was given. Mode 1 reports a tap event, requires the agreement box on LoginByVerifyCodeActivity
 * to be checked, and checks that phone and code are not empty. It then shows a loading dialog that
 * cannot be cancelled and calls AccountManager to log in. Each failed check ends with a toast and
 * no login.
 */
package unnamed;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.reader.R;
import com.dalreria.reader.common.fixspan.QMUISpanTouchFixCheckedTextView;
import com.dalreria.reader.ui.my.LoginByVerifyCodeActivity;

import app.permission.guide.ReaderUtils;
import com.mumu.dialog.LoadingDialog;

import util.ToastUtils;

public final class LoginClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        CheckedTextView checkBox;
        String phone;
        switch (this.mode) {
            case 0:
                // In mode 0 the target is the check box itself rather than the activity.
                checkBox = (QMUISpanTouchFixCheckedTextView) this.target;
                checkBox.setChecked(!checkBox.isChecked());
                return;
            case 1:
                // The event is reported before any check, so it is counted even when the login is
                // then refused.
                ReaderUtils.reportEvent("登录页-点击登录按钮");
                checkBox = (QMUISpanTouchFixCheckedTextView) ((LoginByVerifyCodeActivity) this.target).findCachedViewById(R.id.agreeProtocol);
                if (!checkBox.isChecked()) {
                    ToastUtils.showToast("请阅读并同意《用户协议》和《隐私协议》，再进行登录操作", false);
                    return;
                }

                EditText phoneInput = (EditText) ((LoginByVerifyCodeActivity) this.target).findCachedViewById(R.id.phoneNumber);
                phone = phoneInput.getText().toString();
                EditText codeInput = (EditText) ((LoginByVerifyCodeActivity) this.target).findCachedViewById(R.id.verifyCode);
                String code = codeInput.getText().toString();
                // invalid starts true and is cleared only when both fields are non-empty; only
                // emptiness is checked, not the number format. For phone "123" and code "", the
                // code branch sets empty from invalid (true), shows the code toast, and login is
                // skipped.
                boolean invalid = true;
                boolean empty;
                if (phone.length() == 0) {
                    empty = true;
                } else {
                    empty = false;
                }

                if (empty) {
                    ToastUtils.showToast("请输入正确的手机号码", false);
                } else {
                    if (code.length() == 0) {
                        empty = invalid;
                    } else {
                        empty = false;
                    }

                    if (empty) {
                        ToastUtils.showToast("请输入验证码", false);
                    } else {
                        invalid = false;
                    }
                }

                if (!invalid) {
                    LoginByVerifyCodeActivity activity = (LoginByVerifyCodeActivity) this.target;
                    View loadingView = LayoutInflater.from(activity).inflate(com.mumu.dialog.R.layout.dialog_loading, null);
                    // A new loading dialog is built on every valid tap and replaces whatever
                    // activity.progressDialog held. Turning off cancelable and outside-touch
                    // cancel keeps back presses and outside taps from closing it.
                    LoadingDialog loadingDialog = new LoadingDialog(activity, com.mumu.dialog.R.style.MyDialogStyle);
                    ((TextView) loadingView.findViewById(com.mumu.dialog.R.id.tipTextView)).setText("登录中");
                    loadingDialog.setContentView(loadingView);
                    loadingDialog.setCancelable(false);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    activity.progressDialog = loadingDialog;
                    Dialog progressDialog = ((LoginByVerifyCodeActivity) this.target).progressDialog;
                    if (progressDialog != null) {
                        progressDialog.show();
                    }

                    // Login is called after the dialog is shown, with the raw text of both fields.
                    AccountManager.INSTANCE.login(phone, code);
                }

                return;
            default:
                throw null;
        }
    }

    public LoginClickListener(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
    }

    public final int mode;
    public final Object target;
}
