/*
 * Tab view layout whose text child is looked up after inflation. TabHostFragment plays its select
 * and unselect animations on tabs of this type.
 */
package com.dalreria.android.ui.fragment.viewpager.tabhost.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreria.android.R;

public class BubbleView extends LinearLayout {
	public TextView textView;

	public BubbleView(Context context) {
		super(context);
	}

	public BubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextView getTextView() {
		return this.textView;
	}

	/**
	 * textView stays null for a view built in code, because only XML inflation calls
	 * onFinishInflate.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		this.textView = (TextView) findViewById(R.id.tab_bubble);
	}
}
