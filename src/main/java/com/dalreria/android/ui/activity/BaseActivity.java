/*
 * Abstract base activity that sets its content from getLayoutId and swaps fragments into the
 * ui_framework fragment container. Subclasses change the layout by overriding getLayoutId, and
 * that layout must still contain the container for replaceFragment to work.
 */
package com.dalreria.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalreria.android.R;
import com.dalreria.android.core.config.ShiwenActivity;
import com.dalreria.android.ui.fragment.BaseFragment;

/**
 * UI框架新增Activity基类。
 */
public abstract class BaseActivity extends ShiwenActivity {
    public BaseFragment currentFragment;

    /**
     * 替换页面。
     */
    public void replaceFragment(Fragment fragment) {
        // Skipped once the activity is finishing; commitAllowingStateLoss lets the replace go
        // through even after state has been saved, though the change may then be lost on restore.
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ui_framework__fragment_container, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public int getLayoutId() {
        return R.layout.ui_framework__activity_base;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
    }
}
