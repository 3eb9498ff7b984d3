/*
 * Opens the recommended books list for a given book. The activity takes the title from the book
 * name extra. It forwards the publish status, the category id and the book id to a
 * RecommendBooksFragment under the same keys, and the fragment becomes the page content.
 */
package com.dalreria.reader.ui.recommendbook;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;

import com.dalreria.android.ui.activity.BaseTitleActivity;

import kotlin.Pair;

/**
 * Description: 推荐书单
 */
public final class RecommendBooksActivity extends BaseTitleActivity {

    @Override public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        String bookName = getIntent().getStringExtra("extra|book_name");
        // This runs after super.onCreate, so the title view already exists; a missing extra passes
        // null as the title.
        titleView.setTitle(bookName);

        // Missing extras default to false and 0, and those defaults are what the fragment
        // receives.
        boolean isPublish = getIntent().getBooleanExtra("extra|book_publish_status", false);
        long bookId = getIntent().getLongExtra("ex|book_id", 0l);
        long categoryId = getIntent().getLongExtra("ex|category_id", 0l);

        Fragment fragment = new RecommendBooksFragment();
        // Only these three values are forwarded; the book name stays with the activity title.
        fragment.setArguments(BundleKt.bundleOf(new Pair<>("extra|book_publish_status", isPublish),
            new Pair<>("ex|category_id", categoryId),
            new Pair<>("ex|book_id", bookId)));

        replaceFragment(fragment);
    }

    @Override public String getPageName() {
        return "推荐书";
    }

    @Override public String getTitleText() {
        return "推荐书";
    }
}
