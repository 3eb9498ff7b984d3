/*
 * Shows a titled screen that hosts CityListFragment as its only content. Callers open it through
 * start, which launches it for a result with request code 10086, so onActivityResult should match
 * that code.
 */
package com.dalreria.android.core.selectcity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalreria.android.core.selectcity.fragment.CityListFragment;
import com.dalreria.android.ui.activity.BaseTitleActivity;

public class CityListActivity extends BaseTitleActivity {


    public static void start(Activity from) {
        Intent intent = new Intent(from, CityListActivity.class);
        // The caller's onActivityResult must check for 10086 to pick out this screen's result.
        from.startActivityForResult(intent, 10086);
    }

    @Override
    public String getTitleText() {return "城市列表"; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // currentFragment is inherited, and replaceFragment puts it in as the visible content.
        currentFragment = (CityListFragment) Fragment.instantiate(this, CityListFragment.class.getName(), null);
        replaceFragment(currentFragment);
    }
}
