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
        ReadingBook mRecomBooks = (ReadingBook) getIntent().getParcelableExtra("ex|read_book");

        String title = "";
        if(mRecomBooks != null && mRecomBooks.bookName != null) {
            title = mRecomBooks.bookName;
        }
        titleView.setTitle(title);

        String collBook = getIntent().getStringExtra("ex|coll_book");
        Fragment fragment = new BookChapterListFragment();
        Bundle args = new Bundle();
        args.putParcelable("ex|read_book", mRecomBooks);
        args.putString("ex|coll_book", collBook);
        fragment.setArguments(args);
        replaceFragment(fragment);
    }
}
