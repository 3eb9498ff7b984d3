/*
 * A title bar built from an inflated layout. inflate() creates it from a layout resource, and
 * onFinishInflate then looks up the title text, left button and right container by id and wires
 * the left button's click listener. Both setTitle overloads and addRightView write into those
 * child fields, so they need onFinishInflate to have run first. A view made only through the
 * constructors keeps null child fields until then.
 */
package com.dalreria.android.ui.activity.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalreria.android.R;

import mvp.MvpView;

import titlebar.LeftButtonClickListener;

import util.AppUtils;

/**
 * CommonTitleView定义了通用的标题栏视图
 */
public class CommonTitleView extends RelativeLayout
        implements MvpView, TitleView {
    public LinearLayout rightContainer;
    public TextView titleView;
    public ImageView leftButton;

    public CommonTitleView(Context context) {
        super(context);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTitleView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only once inflation has finished, so the lookups happen here
        // rather than in the constructors.
        titleView = findViewById(R.id.ui_framework__common_title_view_title);
        leftButton = findViewById(R.id.ui_framework__common_title_view_left_button);
        rightContainer = findViewById(R.id.ui_framework__common_title_view_right_container);
        leftButton.setOnClickListener(new LeftButtonClickListener(this));
    }

    public void setTitle(int titleResId) {
        titleView.setText(AppUtils.getString(titleResId));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void addRightView(View rightView, ViewGroup.LayoutParams lp) {
        if (rightView == null) {
            return;
        }
        // Clearing first keeps at most one right view. A null rightView has already returned above
        // and leaves the current one in place.
        rightContainer.removeAllViews();
        if (lp == null) {
            rightContainer.addView(rightView);
        } else {
            rightContainer.addView(rightView, lp);
        }
    }

    public static CommonTitleView inflate(Context context) {
        return (CommonTitleView) AppUtils.inflateView(context,
                R.layout.ui_framework__view_common_title);
    }
}
