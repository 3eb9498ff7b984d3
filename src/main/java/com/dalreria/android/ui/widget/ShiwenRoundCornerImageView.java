package com.dalreria.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalreria.android.R;

import y.b.a.e;
import y.b.a.j.c;
import y.b.a.j.l.c.i;
import y.b.a.j.l.c.j;
import y.b.a.j.l.c.q;
import y.b.a.j.l.c.v;
import y.b.a.n.d;

public class ShiwenRoundCornerImageView extends ShiwenImageView {
	public int cornerRadius;

	public ShiwenRoundCornerImageView(Context context) {
		super(context);
	}

	public ShiwenRoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShiwenRoundCornerImageView);
		this.cornerRadius = typedArray.getDimensionPixelSize(R.styleable.ShiwenRoundCornerImageView_mCornerRadius, 0);
		typedArray.recycle();
	}

	@Override
	public e applyTransform(e glideRequestBuilder, d requestOptions) {
		ImageView.ScaleType scaleType = this.getScaleType();
		switch (scaleType) {
			case CENTER_CROP:
				requestOptions.a(new c(new i(), new v(this.cornerRadius)), true);
				break;
			case CENTER_INSIDE:
				requestOptions.a(new c(new j(), new v(this.cornerRadius)), true);
				break;
			case FIT_CENTER:
			case FIT_XY:
			case FIT_START:
			case FIT_END:
				requestOptions.a(new c(new q(), new v(this.cornerRadius)), true);
				break;
			default:
				requestOptions.a(new v(this.cornerRadius), true);
		}

		glideRequestBuilder.a(requestOptions);
		return glideRequestBuilder;
	}
}
