/*
 * Counts down the wait before another verification code can be requested. It writes the remaining
 * seconds into a text view and, when time runs out, hides that view and shows the activity's send
 * button again.
 */
package app.login;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.dalreria.reader.R;
import com.dalreria.reader.ui.my.LoginByVerifyCodeActivity;

/**
 * 验证码
 */
public final class VerifyCodeCountDownTimer extends CountDownTimer {
    public final LoginByVerifyCodeActivity activity;
    public final TextView textView;

    @Override
    public void onFinish() {
        this.textView.setVisibility(View.INVISIBLE);
        TextView sendView = (TextView) this.activity.findCachedViewById(R.id.sendVerifyCode);
        sendView.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressLint("")
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder, so 59500 ms left shows as 59, and the final second
        // shows as 0.
        this.textView.setText(millisUntilFinished / 1000L + "");
    }

    public VerifyCodeCountDownTimer(LoginByVerifyCodeActivity activity, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
    }
}
