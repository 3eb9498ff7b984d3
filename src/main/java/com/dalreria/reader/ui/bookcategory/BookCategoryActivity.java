/*
 * Shows a BookCategoryFragment under a title bar. onCreate sets the title from the "categoryName"
 * extra, then passes the "categoryID" extra to the fragment as its arguments before showing it
 * with replaceFragment.
 */
package com.dalreria.reader.ui.bookcategory;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalreria.android.ui.activity.BaseTitleActivity;

@Route(path = "/book/list/category")
public final class BookCategoryActivity extends BaseTitleActivity {

    @Autowired(name = "categoryID")
    public long categoryId;

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String categoryName = getIntent().getStringExtra("categoryName");
        titleView.setTitle(categoryName);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Stays 0 when the intent has no extras. Bundle.getLong also returns 0 when only the key
        // is missing, so a missing id reaches the fragment as 0.
        long categoryId = 0;
        if(extras != null){
            categoryId = extras.getLong("categoryID");
        }

        Fragment fragment = new BookCategoryFragment();
        Bundle args = new Bundle();
        // The fragment receives the id under a different key than the intent used.
        args.putLong("ex|category_id", categoryId);
        fragment.setArguments(args);

        replaceFragment(fragment);
    }
}
