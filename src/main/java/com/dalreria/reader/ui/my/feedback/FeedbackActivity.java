/*
 * Hosts FeedbackFragment, choosing the title from the intent extras and passing those extras on as
 * fragment arguments. FeedbackLauncher builds the intent that starts it.
 */
package com.dalreria.reader.ui.my.feedback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalreria.android.ui.activity.BaseTitleActivity;

import util.AppUtils;

public final class FeedbackActivity extends BaseTitleActivity {

    /**
     * Static entry point used to start this screen.
     */
    public static final FeedbackLauncher Companion = new FeedbackLauncher(null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String data = getIntent().getStringExtra("ex|data");
        // The tip-off title is set after the correction title, so it wins when both apply.
        boolean isTipOff = getIntent().getBooleanExtra("is_tip_off", false);
        if (AppUtils.isNotEmptyText(data)) {
            titleView.setTitle("书籍纠错");
        }
        if (isTipOff) {
            titleView.setTitle("举报/反馈");
        }
        Fragment fragment = new FeedbackFragment();
        // Arguments are set only when data is non-null, so a null data gives the fragment no
        // arguments at all.
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ex|data", data);
            bundle.putBoolean("is_tip_off", isTipOff);
            fragment.setArguments(bundle);
        }
        replaceFragment(fragment);
    }

    @Override
    public String getTitleText() {
        return "意见反馈";
    }

    public static final class FeedbackLauncher {
        /**
         * The marker argument is ignored.
         */
        public FeedbackLauncher(DefaultConstructorMarker marker) {
        }

        /**
         * A null context starts nothing. isTipOff is only put in the intent when data is non-null.
         */
        public final void start(Context context, String data, boolean isTipOff) {
            if (context != null) {
                Intent intent = new Intent(context,FeedbackActivity.class);
                if (data != null) {
                    intent.putExtra("ex|data", data);
                    intent.putExtra("is_tip_off", isTipOff);
                }
                context.startActivity(intent);
            }
        }
    }
}
