/*
 * A FrameLayout used as a list footer. After inflation it looks up its inner bottom container so
 * callers can fill it, and the static factory builds one from the footer layout resource.
 */
package com.dalreria.android.ui.fragment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalreria.android.R;

import util.AppUtils;

public class ListBottomView extends FrameLayout {
    public FrameLayout bottomView;

    public ListBottomView(Context context) {
        super(context);
    }

    public ListBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrameLayout getBottomView() {
        return bottomView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // This is done here rather than in a constructor because child views exist only once
        // inflation has finished; until then bottomView is null.
        bottomView = (FrameLayout) findViewById(R.id.ui_framework__bottom_view);
    }

    public static ListBottomView inflate(Context context) {
        return (ListBottomView) AppUtils.inflateView(context, R.layout.core_view_list_bottom);
    }
}
