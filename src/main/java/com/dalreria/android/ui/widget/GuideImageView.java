/*
 * Final ImageView subclass that adds no behavior of its own; its two-argument constructor passes 0
 * as the default style attribute.
 */
package com.dalreria.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class GuideImageView extends ImageView {
	public GuideImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GuideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
