/*
 * Hosts a BrowserRecordManagerFragment and hands it the record list: the serializable
 * "ex|record_list" extra from the launching intent is copied into the fragment's arguments under
 * the same key, and the title text is empty.
 */
package com.dalreria.reader.ui.bookshelf;

import android.os.Bundle;

import com.dalreria.android.ui.activity.BaseTitleActivity;

import java.util.ArrayList;

public final class BrowserRecordManagerActivity extends BaseTitleActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is absent this is null and null is passed on; a value that is not an
        // ArrayList makes the cast throw.
        ArrayList records = (ArrayList) getIntent().getSerializableExtra("ex|record_list");
        BrowserRecordManagerFragment fragment = new BrowserRecordManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ex|record_list", records);
        fragment.setArguments(bundle);
        replaceFragment(fragment);
    }

    @Override
    public String getTitleText() {
        return "";
    }
}
