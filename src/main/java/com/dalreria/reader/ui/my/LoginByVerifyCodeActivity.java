/*
 * Phone verification-code login. On create it fills in the protocol agreement text, wires the
 * agree, login and send-code controls and registers an account listener. On destroy it dismisses
 * the loading dialog, cancels the countdown and unregisters that same listener. A finished user
 * update closes the screen.
 */
package com.dalreria.reader.ui.my;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckedTextView;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.android.core.account.User;
import com.dalreria.android.ui.activity.BaseTitleActivity;
import com.dalreria.reader.R;
import com.dalreria.reader.common.fixspan.QMUISpanTouchFixCheckedTextView;

import java.util.HashMap;

import app.core.account.listener.AccountListener;
import app.reader.stats.LinkClickSpan;
import app.permission.guide.ReaderUtils;
import app.login.SendCodeClickListener;
import com.mumu.dialog.LoadingDialog;

import unnamed.LoginClickListener;

/**
 * 通过验证码登录
 */
public final class LoginByVerifyCodeActivity extends BaseTitleActivity {
    public HashMap cachedViews;
    public LoadingDialog progressDialog;
    public CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the agreement text with empty highlight and span arrays, so no phrases are marked
        // as links.
        Spanned spanned = ReaderUtils.highlightTexts(this.getString(R.string.text_login_dialog_user_protocol),
                new String[]{}, "",
                14,
                new LinkClickSpan[]{});
        // The lookup goes through the cache, which needs the layout from getLayoutId to be set by
        // super.onCreate first.
        CheckedTextView agreeProtocol = (QMUISpanTouchFixCheckedTextView) this.findCachedViewById(R.id.agreeProtocol);
        agreeProtocol.setText(spanned);
        agreeProtocol.setOnClickListener(new LoginClickListener(0, agreeProtocol));
        this.findCachedViewById(R.id.login).setOnClickListener(new LoginClickListener(1, this));
        this.findCachedViewById(R.id.sendVerifyCode).setOnClickListener(new SendCodeClickListener(this));
        // Field initializers run before onCreate, so loginCallback is already non-null here. The
        // same instance must be passed to removeListener in onDestroy.
        AccountManager.INSTANCE.addListener(this.loginCallback);
    }

    public String getExtraText() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.a_login_by_phone;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields may never have been set, hence the null checks before cleaning up.
        LoadingDialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        // Unregistering stops AccountManager from calling back into a destroyed activity and keeps
        // it from holding a reference to it.
        AccountManager.INSTANCE.removeListener(this.loginCallback);
    }

    public View findCachedViewById(int id) {
        // Lazily creates the cache. A null found for an id is stored, reads back as a miss and
        // triggers a new lookup next time.
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        HashMap views = this.cachedViews;
        View view = (View) views.get(id);
        if (view == null) {
            view = this.findViewById(id);
            views.put(id, view);
        }

        return view;
    }

    /**
     * An anonymous inner class, so it holds a reference to the activity for as long as
     * AccountManager keeps it registered.
     */
    public final AccountListener loginCallback = new AccountListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            // Dismisses whatever loading dialog the activity holds; a null field means none was
            // shown.
            LoadingDialog dialog = LoginByVerifyCodeActivity.this.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }

        }

        @Override
        public void onFailure(String msg) {
            // Inside the anonymous class, this is the listener, so failure and reset both end up
            // dismissing the loading dialog.
            this.onFinish();
        }

        @Override
        public void onSuccess(User user) {
            // Intrinsics.checkNotNullParameter throws for a null user. Otherwise success does
            // nothing here, and closing the screen waits for onUserUpdated.
            if (user == null) {
                Intrinsics.checkNotNullParameter(user, "user");
                throw null;
            }
        }

        @Override
        public void onUserUpdated(User user) {
            if (user == null) {
                Intrinsics.checkNotNullParameter(user, "user");
                throw null;
            }

            // Closes the login screen once the account reports the updated user.
            finish();
        }

        @Override
        public void onReset() {
            this.onFinish();
        }

        @Override
        public void onLogout() {
        }
    };
}
