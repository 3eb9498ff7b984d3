/*
 * Image view that loads a URL through Glide unless its activity is going away. loadImage builds
 * the request, and applyTransform is the hook where subclasses add shape transforms to the options
 * before the request is sent into this view.
 */
package com.dalreria.android.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import mvp.MvpView;

public class ShiwenImageView extends AppCompatImageView implements MvpView {
	/**
	 * If no activity can be found from the context, the load still goes ahead; it stops only when
	 * an activity is found that is destroyed or finishing. errorResId is shown as the placeholder
	 * while the image loads.
	 */
	public void loadImage(String url, int errorResId) {
		Activity activity = AppUtils.findActivity(this.getContext());
		boolean isDestroyed = activity != null && (activity.isDestroyed() || activity.isFinishing());
		if (isDestroyed) {
			return;
		}

		RequestManager requestManager = Glide.with(this.getContext());
		// drawable request with the url set as its model
		RequestBuilder<Drawable> drawableRequestBuilder = requestManager.load(url);
		RequestOptions requestOptions = new RequestOptions().placeholder(errorResId);
		this.applyTransform(drawableRequestBuilder, requestOptions).into(this);
	}

	public ShiwenImageView(Context context) {
		super(context);
	}

	public ShiwenImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The base version applies the options unchanged; subclasses set transforms on requestOptions
	 * before applying them.
	 */
	public RequestBuilder<Drawable> applyTransform(RequestBuilder<Drawable> glideRequestBuilder, RequestOptions requestOptions) {
		glideRequestBuilder.apply(requestOptions);
		return glideRequestBuilder;
	}

	/**
	 * Returns this view to satisfy MvpView.
	 */
	@Override
	public View getView() {
		return this;
	}
}
