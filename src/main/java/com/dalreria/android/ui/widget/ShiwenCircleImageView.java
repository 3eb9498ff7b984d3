/*
 * Image view that crops every loaded image to a circle, picking a scaling step to run before the
 * crop based on its scale type.
 */
package com.dalreria.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;

public class ShiwenCircleImageView extends ShiwenImageView {
	public ShiwenCircleImageView(Context context) {
		super(context);
	}

	public ShiwenCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * CENTER_CROP and CENTER_INSIDE both center-crop first. The FIT types, FIT_XY included,
	 * fit-center first, and other types such as CENTER and MATRIX get the circle crop alone.
	 * MultiTransformation applies its steps in order, so scaling happens before the crop.
	 */
	@Override
	public RequestBuilder<Drawable> applyTransform(RequestBuilder<Drawable> glideRequestBuilder, RequestOptions requestOptions) {
		ImageView.ScaleType scaleType = this.getScaleType();
		switch (scaleType) {
			case CENTER_CROP:
			case CENTER_INSIDE:
				requestOptions.transform(new MultiTransformation<>(new CenterCrop(),new CircleCrop()));
				break;
			case FIT_CENTER:
			case FIT_XY:
			case FIT_START:
			case FIT_END:
				requestOptions.transform(new MultiTransformation<>(new FitCenter(), new CircleCrop()));
				break;
			default:
				requestOptions.transform(new CircleCrop());
		}

		glideRequestBuilder.apply(requestOptions);
		return glideRequestBuilder;
	}
}
