/*
 * Shows a BookDetailsFragment built from the intent's "bookID" and "bookName" extras. The same
 * build runs in onCreate and again in onNewIntent, so each delivered intent replaces the shown
 * fragment with one for the new book.
 */
package com.dalreria.reader.ui.bookdetail;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalreria.android.ui.activity.BaseTitleActivity;

/**
 * 书籍简介界面
 */
@Route(path = "/book/detail")
public final class BookDetailActivity extends BaseTitleActivity {

    @Autowired(name = "bookID")
    public Long bookId;

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id defaults to 0 and the name to an empty string when either extra is missing, so
        // newInstance never gets a null name.
        long bookId = 0;
        Intent intent = this.getIntent();
        if (intent != null) {
            bookId = intent.getLongExtra("bookID", 0);
        }

        String bookName = null;
        intent = this.getIntent();
        if (intent != null) {
            bookName = intent.getStringExtra("bookName");
        }

        detailsFragment = BookDetailsFragment.newInstance(bookId, bookName != null ? bookName : "");

        replaceFragment(detailsFragment);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long bookId = 0;
        if (intent != null) {
            bookId = intent.getLongExtra("bookID", 0);
        }

        String bookName = null;
        if (intent != null) {
            bookName = intent.getStringExtra("bookName");
        }

        detailsFragment = BookDetailsFragment.newInstance(bookId, bookName != null ? bookName : "");

        replaceFragment(detailsFragment);
    }

    /**
     * Holds whichever fragment was installed last by onCreate or onNewIntent.
     */
    public BookDetailsFragment detailsFragment;
}
