/*
 * Binds TxtChapter items to item_chapter_list rows. Each row shows the chapter title, colours it
 * with the primary colour when selected and the main text colour otherwise, and shows the lock
 * icon only for locked chapters. setChapters copies a new list into the adapter's own list and
 * hands that list to setNewData.
 */
package com.dalreria.reader.ui.bookdetail;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalreria.reader.R;
import com.dalreria.reader.common.ui.base.DefaultQuickAdapter;
import com.dalreria.reader.lib.page.TxtChapter;

import java.util.ArrayList;
import java.util.List;

public final class ChapterListQuickAdapter extends DefaultQuickAdapter {

    public final List<TxtChapter> chapters = new ArrayList<>();

    public ChapterListQuickAdapter() {
        super(R.layout.item_chapter_list, null);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        TxtChapter chapter = (TxtChapter) item;

        int color;
        if (chapter.selected) {
            color = ContextCompat.getColor(helper.itemView.getContext(), R.color.reader_primary);
        } else {
            color = ContextCompat.getColor(helper.itemView.getContext(), R.color.ui_framework__text_main);
        }
        helper.setTextColor(R.id.chapterName, color);

        String name = chapter.title;
        ((TextView) helper.getView(R.id.chapterName)).setText(name);
        if (chapter.locked) {
            View lockView = helper.getView(R.id.lock);
            lockView.setVisibility(View.VISIBLE);
        } else {
            View lockView = helper.getView(R.id.lock);
            // INVISIBLE rather than GONE keeps the icon's space, so unlocked rows lay out like
            // locked ones.
            lockView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Clearing and refilling the same list keeps one list instance as the adapter's data.
     */
    public final void setChapters(List<? extends TxtChapter> newList) {
        chapters.clear();
        chapters.addAll(newList);
        setNewData(this.chapters);
    }

}
