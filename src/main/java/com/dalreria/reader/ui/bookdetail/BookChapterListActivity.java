/*
 * Shows a BookChapterListFragment under a title bar. The title comes from the parcelable
 * ReadingBook extra, and both that book and the "ex|coll_book" JSON string are passed on unchanged
 * as the fragment's arguments.
 */
package com.dalreria.reader.ui.bookdetail;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalreria.android.ui.activity.BaseTitleActivity;
import com.dalreria.reader.lib.page.ReadingBook;

public final class BookChapterListActivity extends BaseTitleActivity {

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReadingBook readingBook = (ReadingBook) getIntent().getParcelableExtra("ex|read_book");

        // The title stays empty when the extra is missing or the book has no name.
        String title = "";
        if(readingBook != null && readingBook.bookName != null) {
            title = readingBook.bookName;
        }
        titleView.setTitle(title);

        String collBookJson = getIntent().getStringExtra("ex|coll_book");
        Fragment fragment = new BookChapterListFragment();
        Bundle args = new Bundle();
        // A missing ReadingBook is forwarded as null.
        args.putParcelable("ex|read_book", readingBook);
        args.putString("ex|coll_book", collBookJson);
        fragment.setArguments(args);
        replaceFragment(fragment);
    }
}
