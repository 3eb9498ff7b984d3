package com.dalreria.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import y.b.a.e;
import y.b.a.j.c;
import y.b.a.j.l.c.i;
import y.b.a.j.l.c.k;
import y.b.a.j.l.c.q;
import y.b.a.n.d;

public class ShiwenCircleImageView extends ShiwenImageView {
	public ShiwenCircleImageView(Context context) {
		super(context);
	}

	public ShiwenCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public e applyTransform(e glideRequestBuilder, d requestOptions) {
		ImageView.ScaleType scaleType = this.getScaleType();
		switch (scaleType) {
			case CENTER_CROP:
			case CENTER_INSIDE:
				requestOptions.a(new c(new i(),new k()), true);
				break;
			case FIT_CENTER:
			case FIT_XY:
			case FIT_START:
			case FIT_END:
				requestOptions.a(new c(new q(), new k()), true);
				break;
			default:
				requestOptions.a(new k(), true);
		}

		glideRequestBuilder.a(requestOptions);
		return glideRequestBuilder;
	}
}
