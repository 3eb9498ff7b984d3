/*
 * Item decoration that draws grid divider lines with paint in onDraw, on top of its
 * GridSpacesItemDecoration parent, which it builds with all-zero arguments. One pass over the
 * attached children draws a line under each cell except those in the last row. It also draws a
 * line over the first row when includeEdge is set. A second pass draws a line right of every cell,
 * plus one left of the first column when includeEdge is set.
 */
package com.dalreria.reader.common.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 格子布局的分割线：在每格下方和右方绘制，includeEdge 时另绘第一行上方和第一列左方
 */
public class GridDividerItemDecoration extends GridSpacesItemDecoration {

    /**
     * A plain Paint that nothing here configures; subclasses can reach it to set colour or style.
     */
    protected Paint paint = new Paint();

    protected GridDividerItemDecoration() {
        super(0, 0, 0, false);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //横向分割线：每格下方一根
        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        int childCount = parent.getChildCount();
        int spanCount = lm.getSpanCount();
        int remainder = childCount % spanCount;
        //最后一行的第一个下标
        int lastRowStart = remainder == 0 ? childCount - spanCount : childCount - remainder;
        // Row and column come from the index among attached children, not from the adapter
        // position.
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            int left, top, right, bottom;
            left = childAt.getLeft() - lp.leftMargin - 0;
            right = childAt.getRight() + lp.rightMargin;
            //第一行
            if (i / lm.getSpanCount() == 0) {
                //所有Item上方的第一道Divider
                if (includeEdge) {
                    int t = childAt.getTop();
                    c.drawRect(left, t, right, t + 0, paint);
                }
                //每个Item下方的Divider
                top = childAt.getBottom() + lp.bottomMargin;
                bottom = top + 0;
                if (i < lastRowStart) {
                    c.drawRect(left, top, right, bottom, paint);
                }
            } else {
                top = childAt.getBottom() + lp.bottomMargin;
                bottom = top + 0;
                if (i < lastRowStart) {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        }
        //竖向分割线：每格右方一根
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            int top = childAt.getTop() - lp.topMargin;
            int bottom = childAt.getBottom() + lp.bottomMargin;
            //第一列
            if (i % lm.getSpanCount() == 0) {
                //第一列左方的Divider
                if (includeEdge) {
                    int r = childAt.getLeft();
                    c.drawRect(r, top, r + 0, bottom, paint);
                }
                //每个Item右边的Divider
                int left = childAt.getRight() + lp.rightMargin;
                int right = left + 0;
                // Unlike bottom lines, right lines are drawn for every cell, including the last
                // column and the last row.
                c.drawRect(left, top, right, bottom, paint);
            } else {
                int left = childAt.getRight() + lp.rightMargin;
                int right = left + 0;
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
