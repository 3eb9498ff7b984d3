/*
 * Binds rows of the reader's chapter list: each row shows a chapter title, coloured by the
 * chapter's selected flag, with a lock icon shown or hidden by its locked flag.
 */
package com.dalreria.reader.lib.ui.reader;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalreria.reader.common.ui.base.DefaultQuickAdapter;
import com.dalreria.reader.lib.R;
import com.dalreria.reader.lib.page.TxtChapter;

import java.util.ArrayList;
import java.util.List;

public final class ChapterListAdapter extends DefaultQuickAdapter<TxtChapter> {

    /**
     * convert reads neither this list nor currentChapter; rows come from the base adapter's data,
     * which the constructor passes as null.
     */
    public final List<TxtChapter> chapterList = new ArrayList<>();
    public TxtChapter currentChapter;

    public ChapterListAdapter() {
        super(R.layout.reader__item_chapter_list, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, @NonNull TxtChapter item) {
        // Both branches set a colour because rows are recycled, and a row reused from a selected
        // chapter would otherwise keep its highlight.
        if (item.selected) {
            helper.setTextColor(R.id.chapterName, Color.parseColor("#EB5D2A"));
        } else {
            helper.setTextColor(R.id.chapterName, Color.parseColor("#32312E"));
        }
        ((TextView) helper.getView(R.id.chapterName)).setText(item.title);
        // INVISIBLE keeps the lock icon's space in the layout, so rows do not shift between locked
        // and unlocked chapters.
        if (item.locked) {
            helper.getView(R.id.lock).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.lock).setVisibility(View.INVISIBLE);
        }
    }
}
