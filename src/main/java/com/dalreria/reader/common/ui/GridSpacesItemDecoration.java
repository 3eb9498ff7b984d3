/*
 * Computes per-item offsets for a grid so that every column ends up the same width. Each item's
 * left and right insets come from its column index, chosen so that neighbouring insets add up to
 * one horizontalSpacing and every cell loses the same total width.
 */
package com.dalreria.reader.common.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even spacing between the cells of a grid of spanCount columns; includeEdge also spaces the outer edges. */
public class GridSpacesItemDecoration extends RecyclerView.ItemDecoration {
    protected int spanCount;
    protected int horizontalSpacing;
    protected int verticalSpacing;
    protected boolean includeEdge;

    public GridSpacesItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION comes up for views without an adapter position. A spanCount of 0 would make
        // the modulo below throw ArithmeticException.
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) {
            return;
        }
        // The column is derived from the adapter position alone, so every item is assumed to span
        // exactly one column.
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30, column 0 gets left 30 and right 10, column 1 gets
            // 20 and 20, and column 2 gets 10 and 30. Each cell loses 40 and every gap is 30.
            // Integer division can leave a pixel uneven when the spacing is not a multiple of
            // spanCount.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            // Only the first row gets a top inset, while every row gets a bottom one, so rows are
            // separated exactly once by verticalSpacing.
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // With spanCount 3 and spacing 30, the columns get 0/20, 10/10 and 20/0, so gaps stay
            // 30 and the outer edges stay flush.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
