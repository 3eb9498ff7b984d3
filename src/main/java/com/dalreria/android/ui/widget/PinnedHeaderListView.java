/*
 * After the normal list draw, dispatchDraw asks the adapter for the section of the first visible
 * row, builds and measures a header view for that section, and paints it over the top of the list.
 * The header view is cached together with its section id and rebuilt only when the section
 * changes, with the old view passed back for reuse. setAdapter clears that cache and uses the
 * section interface only if the adapter implements it.
 */
package com.dalreria.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the section at the top of the list pinned above the rows;
 * the next section's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * The list's adapter, telling which rows are section headers and making the pinned header.
     */
    public interface PinnedSectionAdapter {
        int getSectionId(int position);

        boolean isSectionHeader(int position);

        View createSectionView(int sectionId, View convertView, ViewGroup parent);

        int getPinnedHeaderState(int position);
    }

    public PinnedSectionAdapter sectionAdapter;
    public View pinnedHeader;
    public int pinnedSectionId = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter without the interface gets a plain list with no pinned header.
        sectionAdapter = adapter instanceof PinnedSectionAdapter ? (PinnedSectionAdapter) adapter : null;
        pinnedHeader = null;
        pinnedSectionId = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sectionAdapter == null || getChildCount() == 0) {
            return;
        }
        int count = ((ListAdapter) sectionAdapter).getCount();
        // Adapter position of the first visible row, not counting list header views; while a list
        // header is at the top this is negative and nothing is pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || first >= count) {
            return;
        }
        int sectionId = sectionAdapter.getSectionId(first);
        if (pinnedHeader == null || sectionId != pinnedSectionId) {
            // The previous view is passed in for reuse. If null comes back, pinnedHeader stays
            // null, so the next draw asks again.
            pinnedHeader = sectionAdapter.createSectionView(sectionId, pinnedHeader, this);
            pinnedSectionId = sectionId;
            if (pinnedHeader == null) {
                return;
            }
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // Width is fixed to the list's inner width and height is left free, so the header
            // takes its natural height. It is laid out at 0,0 because the canvas translation below
            // gives it its position.
            pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        }
        if (pinnedHeader == null) {
            return;
        }
        int offset = 0;
        int headerHeight = pinnedHeader.getMeasuredHeight();
        // When the next row starts a new section and its top has moved up into the header, the
        // header is shifted up by the overlap; for example a header 40 tall with the next top at
        // 25 gives an offset of -15.
        if (first + 1 < count && sectionAdapter.isSectionHeader(first + 1) && getChildCount() > 1) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < headerHeight) {
                offset = nextTop - headerHeight;
            }
        }
        int saved = canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        pinnedHeader.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
