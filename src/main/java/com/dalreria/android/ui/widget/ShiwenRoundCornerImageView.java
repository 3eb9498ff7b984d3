/*
 * Image view that rounds the corners of loaded images, with the radius read from the mCornerRadius
 * XML attribute. The scale type picks a scaling step that runs before the rounding.
 */
package com.dalreria.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalreria.android.R;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ShiwenRoundCornerImageView extends ShiwenImageView {
	/**
	 * Corner radius in pixels. It is 0 when the attribute is absent or when the one-argument
	 * constructor is used.
	 */
	public int cornerRadius;

	public ShiwenRoundCornerImageView(Context context) {
		super(context);
	}

	public ShiwenRoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShiwenRoundCornerImageView);
		this.cornerRadius = typedArray.getDimensionPixelSize(R.styleable.ShiwenRoundCornerImageView_mCornerRadius, 0);
		// Recycling hands the attribute array back to the system once the radius has been read.
		typedArray.recycle();
	}

	/**
	 * CENTER_CROP crops and CENTER_INSIDE shrinks the image to fit before rounding, unlike the
	 * circle view, which center-crops for both. The FIT types, FIT_XY included, use fit-center,
	 * and other types get the rounding alone.
	 */
	@Override
	public RequestBuilder<Drawable> applyTransform(RequestBuilder<Drawable> glideRequestBuilder, RequestOptions requestOptions) {
		ImageView.ScaleType scaleType = this.getScaleType();
		switch (scaleType) {
			case CENTER_CROP:
				requestOptions.transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(this.cornerRadius)));
				break;
			case CENTER_INSIDE:
				requestOptions.transform(new MultiTransformation<>(new CenterInside(), new RoundedCorners(this.cornerRadius)));
				break;
			case FIT_CENTER:
			case FIT_XY:
			case FIT_START:
			case FIT_END:
				requestOptions.transform(new MultiTransformation<>(new FitCenter(), new RoundedCorners(this.cornerRadius)));
				break;
			default:
				requestOptions.transform(new RoundedCorners(this.cornerRadius));
		}

		glideRequestBuilder.apply(requestOptions);
		return glideRequestBuilder;
	}
}
