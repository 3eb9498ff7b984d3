/*
 * Shows and edits the profile of the User passed in the "ex|user" intent extra. It fills the
 * avatar, nickname and gender label, and keeps the nickname, the raw gender code and the mapped
 * Gender in fields. It hands the gender row and the save button to UserProfileClickListener with
 * indexes 0 and 1. It adds a logout button to the title bar, and posts the book-record sync task
 * each time it is created.
 */
package com.dalreria.reader.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.android.core.account.User;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.ui.activity.BaseTitleActivity;
import com.dalreria.android.ui.widget.ShiwenCircleImageView;
import com.dalreria.reader.R;

import java.util.HashMap;
import java.util.Objects;

import unnamed.UserProfileClickListener;

import com.mumu.dialog.LoadingDialog;
import app.book.BookRecordSyncTask;
import app.permission.guide.ReaderUtils;

/**
 * 个人资料
 */
public final class UserActivity extends BaseTitleActivity {
    /**
     * Null when the extra is missing; the other profile fields then also stay null.
     */
    public User currentUser;
    public LoadingDialog loadingDialog;
    public Gender gender;
    public String nickname;
    public String genderCode;

    /**
     * Mapped from the user's gender string.
     */
    public enum Gender {
        MALE,
        FEMALE,
        UNKNOWN
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        User user = (User) getIntent().getSerializableExtra("ex|user");
        currentUser = user;

        // With no user, the views keep their layout defaults and only the listeners and logout
        // button are set up.
        if (user != null) {
            nickname = user.getNickname();
            genderCode = user.getGender();

            {
                Gender gender;
                String gen = user.getGender();
                // Objects.equals makes a null gender fall to UNKNOWN, as does any string other
                // than exactly "MALE" or "FEMALE".
                if (Objects.equals(gen, "MALE")) {
                    gender = Gender.MALE;
                } else {
                    if (Objects.equals(gen, "FEMALE")) {
                        gender = Gender.FEMALE;
                    } else {
                        gender = Gender.UNKNOWN;
                    }
                }

                this.gender = gender;
            }

            ShiwenCircleImageView avatar = (ShiwenCircleImageView) findCachedViewById(R.id.avatar);
            avatar.loadImage(user.getAvatar(), R.drawable.ic_head_login);
            EditText nicknameView = (EditText) findCachedViewById(R.id.nickname);
            nicknameView.setText(user.getNickname());

            {
                String label;
                TextView genderView = (TextView) findCachedViewById(R.id.gender);

                // Same matching as above, turned into a label: "MALE" to 男, "FEMALE" to 女,
                // anything else, null included, to 其他.
                String gen = user.getGender();
                if (Objects.equals(gen, "MALE")) {
                    label = "男";
                } else {
                    if (Objects.equals(gen, "FEMALE")) {
                        label = "女";
                    } else {
                        label = "其他";
                    }
                }

                genderView.setText(label);
            }
        }

        RelativeLayout modify = (RelativeLayout) findCachedViewById(R.id.modifyGender);
        modify.setOnClickListener(new UserProfileClickListener(0, this));
        TextView save = (TextView) findCachedViewById(R.id.save);
        save.setOnClickListener(new UserProfileClickListener(1, this));

        TextView logout = ReaderUtils.createTextButton(this, getString(R.string.text_logout),
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The screen is finished first, then the account is logged out.
                        finish();
                        AccountManager.INSTANCE.logout();
                    }
                });

        titleView.addRightView(logout, null);
        AppConfig.postTask(BookRecordSyncTask.INSTANCE);
    }

    public HashMap viewCache;

    /**
     * Ids are cached on first lookup; a null result is stored but looked up again on the next
     * call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.a_user_profile;
    }

    @Override
    public String getTitleText() {
        return "我的资料";
    }

    @Override
    public String getPageName() {
        return "验证码登录页";
    }
}
