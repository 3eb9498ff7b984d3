package com.dalreria.android.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import util.AppUtils;

import y.b.a.e;
import y.b.a.f;
import y.b.a.n.d;
import mvp.MvpView;

public class ShiwenImageView extends AppCompatImageView implements MvpView {
	public void loadImage(String url, int errorResId) {
		Activity activity = AppUtils.findActivity(this.getContext());
		boolean isDestroyed = activity != null && (activity.isDestroyed() || activity.isFinishing());
		if (isDestroyed) {
			return;
		}

		f requestManager = y.b.a.b.b(this.getContext());
		// drawable request with the url set as its model
		e drawableRequestBuilder = new e(requestManager.a, requestManager, Drawable.class, requestManager.b);
		drawableRequestBuilder.F = url;
		drawableRequestBuilder.I = true;
		d requestOptions = new d().a(errorResId);
		this.applyTransform(drawableRequestBuilder, requestOptions).a(this);
	}

	public ShiwenImageView(Context context) {
		super(context);
	}

	public ShiwenImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public e applyTransform(e glideRequestBuilder, d requestOptions) {
		glideRequestBuilder.a(requestOptions);
		return glideRequestBuilder;
	}

	@Override
	public View getView() {
		return this;
	}
}
