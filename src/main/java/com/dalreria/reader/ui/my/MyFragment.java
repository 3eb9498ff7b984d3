/*
 * Shows the "my" tab: the account header, the book-coin balance and entry rows, all updated
 * through the AccountAction callbacks. Views are found once and kept by id in viewCache through
 * getCachedView, and the cache is emptied when the fragment's view is destroyed. setupListeners
 * wires each row and paints the header from the current account. The balance comes from the
 * RechargeViewModel LiveData that observeViewModel binds, and onResume triggers the reload. login
 * callbacks drive the shared lazily built loading dialog and toasts.
 */
package com.dalreria.reader.ui.my;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;

import com.google.android.material.card.MaterialCardView;
import com.dalreria.android.core.account.AccountManager;
import com.dalreria.android.core.account.User;
import com.dalreria.android.ui.widget.ShiwenCircleImageView;
import com.dalreria.reader.R;
import com.dalreria.reader.common.ui.base.BaseVMFragment;
import com.dalreria.reader.ui.my.recharge.RechargeViewModel;
import com.dalreria.reader.ui.my.recharge.bean.UserBookCoinBean;

import java.util.HashMap;

import unnamed.ItemClickListener;

import util.AppUtils;

import kotlin.jvm.internal.Intrinsics;
import util.ToastUtils;
import app.book.BookPrefs;
import com.mumu.dialog.LoadingDialog;
import com.dalreria.reader.main.AccountAction;

/**
 * 我的列表
 */
public final class MyFragment extends BaseVMFragment<RechargeViewModel> implements AccountAction {
    /**
     * Built on the first showLoading call and reused after that; stays null until then, so
     * hideLoading does nothing before any loading was shown.
     */
    public LoadingDialog loadingDialog;

    /**
     * Maps a view id to the view found under this fragment's root; created on first lookup and
     * cleared in onViewDestroyed, so a rebuilt view is never served views from the old one.
     */
    public HashMap viewCache;

    /**
     * Tells the first onResume (load at once) apart from later ones (delayed reload plus checkbox
     * sync).
     */
    public boolean isFirstResume = true;

    /**
     * Static accessor the delayed Runnable in onResume uses to reach the view model.
     */
    public static final RechargeViewModel viewModelOf(MyFragment fragment) {
        return fragment.getViewModel();
    }

    /**
     * A null user fails fast with an exception; otherwise a login-success toast is shown before
     * the header is repainted.
     */
    @Override
    public void onCachedUser(User user) {
        if (user == null) {
            Intrinsics.checkNotNullParameter(null, "user");
            throw null;
        }
        String string = getString(R.string.text_login_success);
        ToastUtils.showToast(string, false);
        updateUserInfo(user);
    }

    /**
     * The dialog is built once with the "logging in" text and can't be dismissed by back or by an
     * outside touch; later calls just show the same instance again.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            Context context = getContext();
            String string = getString(R.string.text_login_ing);
            View view = LayoutInflater.from(context).inflate(com.mumu.dialog.R.layout.dialog_loading, null);
            LoadingDialog dialog = new LoadingDialog(context, com.mumu.dialog.R.style.MyDialogStyle);
            ((TextView) view.findViewById(com.mumu.dialog.R.id.tipTextView)).setText(string);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            loadingDialog = dialog;
        }
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Each view gets its own index, 0 to 6, passed with this fragment to ItemClickListener; the
     * header is painted last from the current account so it is right before any account callback
     * arrives.
     */
    @Override
    public void setupListeners() {
        TextView feedback = (TextView) getCachedView(R.id.feedback);
        feedback.setOnClickListener(new ItemClickListener(0, this));
        TextView readHistory = (TextView) getCachedView(R.id.readHistory);
        readHistory.setOnClickListener(new ItemClickListener(1, this));
        TextView payHistory = (TextView) getCachedView(R.id.payHistory);
        payHistory.setOnClickListener(new ItemClickListener(2, this));
        TextView about = (TextView) getCachedView(R.id.about);
        about.setOnClickListener(new ItemClickListener(3, this));
        MaterialCardView userLayout = (MaterialCardView) getCachedView(R.id.userLayout);
        userLayout.setOnClickListener(new ItemClickListener(4, this));
        RelativeLayout autoPay = (RelativeLayout) getCachedView(R.id.autoPay);
        autoPay.setOnClickListener(new ItemClickListener(5, this));
        FrameLayout recharge = (FrameLayout) getCachedView(R.id.recharge);
        recharge.setOnClickListener(new ItemClickListener(6, this));
        updateUserInfo(AccountManager.INSTANCE.getCurrentUser());
    }

    @Override
    public int getLayoutId() {
        return R.layout.f_my;
    }

    @Override
    public void initData() {
    }

    /**
     * Called from onDestroyView after super, so the next view tree starts with an empty cache.
     */
    @Override
    public void onViewDestroyed() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onViewDestroyed();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume loads the balance right away and leaves the auto-pay checkbox as it is.
        if (isFirstResume) {
            isFirstResume = false;
            getViewModel().loadUserBookCoin();
        } else {
            // 延迟一秒后重新加载书币余额
            ToastUtils.mainHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Runs 1000 ms later on the main handler.
                    MyFragment.viewModelOf(MyFragment.this).loadUserBookCoin();
                }
            }, 1000L);

            // On each later resume the checkbox is set again from BookPrefs, so it shows the
            // stored auto-unlock setting.
            CheckedTextView autoPayCheckBox = (CheckedTextView) getCachedView(R.id.autoPayCheckBox);
            autoPayCheckBox.setChecked(BookPrefs.isAutoUnlockNextChapter());
        }
    }

    @Override
    public Class<RechargeViewModel> getViewModelClass() {
        return RechargeViewModel.class;
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        ((RechargeViewModel) getViewModel()).getUserBookCoin().observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                UserBookCoinBean bean = (UserBookCoinBean) value;
                if (bean != null) {
                    TextView coinInfo = (TextView) getCachedView(R.id.coinInfo);
                    coinInfo.setText(getString(R.string.text_my_account, bean.getCredit()));
                } else {
                    TextView coinInfo = (TextView) getCachedView(R.id.coinInfo);
                    coinInfo.setText(getString(R.string.text_my_account, 0));
                }
            }
        });
    }

    @Override
    public void onLogout() {
        updateUserInfo(null);
    }


    /**
     * A null user means logged out. The name is the nickname when it is not empty; otherwise it is
     * "点击登录" for a null user and "手机书友" for a user with an empty nickname. For example, a user
     * whose nickname is "" shows "手机书友". The avatar placeholder is chosen the same way, by null
     * versus non-null.
     */
    public final void updateUserInfo(User user) {
        TextView userName = (TextView) getCachedView(R.id.userName);
        userName.setText(AppUtils.isNotEmptyText(user != null ? user.getNickname() : null) ? user != null ? user.getNickname() : null : user == null ? "点击登录" : "手机书友");
        ((ShiwenCircleImageView) getCachedView(R.id.avatar)).loadImage(user != null ? user.getAvatar() : null, user == null ? R.drawable.ic_head_logout : R.drawable.ic_head_login);
        ConstraintSet set = new ConstraintSet();
        // The constraints are cloned from the live layout, changed, then applied back in each
        // branch.
        set.clone((ConstraintLayout) getCachedView(R.id.cl));

        // The branch follows AccountManager, not the user argument. INVISIBLE keeps the tips
        // space.
        if (AccountManager.INSTANCE.isLoggedIn()) {
            // Ties the name's bottom to the avatar's bottom when logged in; the else branch drops
            // that bottom constraint instead.
            set.connect(com.dalreria.noval.R.id.userName, ConstraintSet.BOTTOM, com.dalreria.noval.R.id.avatar, ConstraintSet.BOTTOM, 0);
            set.applyTo((ConstraintLayout) getCachedView(R.id.cl));
            TextView tips = (TextView) getCachedView(R.id.tips);
            tips.setVisibility(View.INVISIBLE);
        } else {
            set.clear(com.dalreria.noval.R.id.userName, ConstraintSet.BOTTOM);
            set.applyTo((ConstraintLayout) getCachedView(R.id.cl));
            TextView tips = (TextView) getCachedView(R.id.tips);
            tips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when the fragment has no view yet. A null findViewById result is cached as null
     * and looked up again on the next call. Callers cast and use the result directly, so calls
     * must come after the view exists.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onUserUpdated(User user) {
        // Same null rule as onCachedUser; a valid user only repaints the header, with no toast.
        if (user == null) {
            Intrinsics.checkNotNullParameter(null, "user");
            throw null;
        }
        updateUserInfo(user);
    }

    @Override
    public void onLoginError(String message) {
        // Falls back to the generic login-failure string when no message is given.
        if (message != null) {
            ToastUtils.showToast(message, false);
        } else {
            String string = getString(R.string.text_login_failure);
            ToastUtils.showToast(string, false);
        }
    }

    @Override
    public void hideLoading() {
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
