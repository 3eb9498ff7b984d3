/*
 * Starts sending a login verification code. It reads the phone number from the activity, shows a
 * loading dialog that cannot be cancelled and asks AccountManager to send the code. When the
 * callback arrives it closes the dialog and, on success, swaps the send button for a 60-second
 * countdown. The dialog is stored on the activity, where the callback finds it again to dismiss
 * it, and the running timer is stored there as well.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import util.ToastUtils;
import com.mumu.dialog.LoadingDialog;
import app.permission.guide.ReaderUtils;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.reader.R;
import com.dalreria.reader.ui.my.LoginByVerifyCodeActivity;

/**
 * 发送验证码
 */
public final class SendCodeClickListener implements View.OnClickListener {
    public final LoginByVerifyCodeActivity activity;

    @Override
    public final void onClick(View view) {
        ReaderUtils.reportEvent("");
        EditText phoneNumberInput = (EditText) this.activity.findCachedViewById(R.id.phoneNumber);
        String phoneNumber = phoneNumberInput.getText().toString();
        // Only an empty field is rejected here; any non-empty text goes on to the request, even
        // text that is not a phone number.
        if (phoneNumber.length() == 0) {
            ToastUtils.showToast("请输入正确的手机号码", false);
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(this.activity);
            View dialogView = layoutInflater.inflate(com.mumu.dialog.R.layout.dialog_loading, (ViewGroup) null);
            LoadingDialog dialog = new LoadingDialog(this.activity, com.mumu.dialog.R.style.MyDialogStyle);
            TextView tipView = (TextView) dialogView.findViewById(com.mumu.dialog.R.id.tipTextView);
            tipView.setText("");
            dialog.setContentView(dialogView);
            // Both ways of cancelling are turned off, so the user cannot dismiss the dialog while
            // the request is pending and only the callback closes it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            this.activity.progressDialog = dialog;
            Dialog loadingDialog = this.activity.progressDialog;
            if (loadingDialog != null) {
                loadingDialog.show();
            }

            // The callback shows a toast and dismisses the dialog for both outcomes; the countdown
            // starts only when the send succeeded.
            AccountManager.INSTANCE.sendVerificationCode(phoneNumber, new AccountManager.ResultCallback() {
                @Override
                public void onResult(boolean result) {
                    ToastUtils.showToast("", false);
                    Dialog progressDialog = SendCodeClickListener.this.activity.progressDialog;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (!result) {
                        return;
                    }
                    TextView textView = (TextView) SendCodeClickListener.this.activity.findCachedViewById(R.id.retryCountdown);
                    textView.setVisibility(View.VISIBLE);
                    textView = (TextView) SendCodeClickListener.this.activity.findCachedViewById(R.id.sendVerifyCode);
                    // INVISIBLE rather than GONE keeps the send button's space, so the layout does
                    // not shift while the countdown is showing.
                    textView.setVisibility(View.INVISIBLE);
                    LoginByVerifyCodeActivity loginActivity = SendCodeClickListener.this.activity;
                    // With 60000 ms in total and 1000 ms ticks, the timer updates about once per
                    // second, and its onFinish brings the send button back.
                    long millisInFuture = 60000L;
                    long countDownInterval = 1000L;
                    TextView countdownView = (TextView) loginActivity.findCachedViewById(R.id.retryCountdown);
                    Intrinsics.checkNotNullExpressionValue(countdownView, "retryCountdown");
                    loginActivity.countDownTimer = new VerifyCodeCountDownTimer(loginActivity, countdownView, millisInFuture, countDownInterval).start();
                }
            });
        }
    }

    public SendCodeClickListener(LoginByVerifyCodeActivity activity) {
        this.activity = activity;
    }
}
