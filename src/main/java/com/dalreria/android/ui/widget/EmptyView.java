/*
 * Placeholder view for when there is no content, showing an image and a message. onFinishInflate
 * binds both children, loads the default message text, and sends clicks on the whole view to an
 * EmptyViewRefreshListener built with this view. The setters then change the image, the text and
 * the text's visibility.
 */
package com.dalreria.android.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalreria.android.R;

import emptyview.EmptyViewRefreshListener;

import util.AppUtils;

public class EmptyView extends RelativeLayout {
	public ImageView imageView;
	public TextView textView;
	/**
	 * Current message. It starts as the default string resource and is replaced by setEmptyText.
	 */
	public String text;
	public OnRefreshListener refreshListener;

	public EmptyView(Context context) {
		super(context);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Runs only after XML inflation, so the setters need an inflated view or imageView and
	 * textView are null.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		this.textView = (TextView) this.findViewById(R.id.ui_framework__empty_view_text);
		this.imageView = (ImageView) this.findViewById(R.id.ui_framework__empty_view_image);
		this.text = AppUtils.getString(R.string.ui_framework__default_empty_message);
		this.setOnClickListener(new EmptyViewRefreshListener(this));
	}

	/**
	 * A negative id also hides the image, and no setter here makes it visible again.
	 */
	public void setEmptyImage(int imageId) {
		this.imageView.setImageResource(imageId);
		if (imageId < 0) {
			this.imageView.setVisibility(View.GONE);
		}

	}

	/**
	 * Null or empty text hides the message view; call setEmptyTextStatus to show it again.
	 */
	public void setEmptyText(String text) {
		this.text = text;
		this.textView.setText(text);
		if (TextUtils.isEmpty(text)) {
			this.textView.setVisibility(View.GONE);
		}
	}

	public void setEmptyTextStatus(int visibility) {
		this.textView.setVisibility(visibility);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

}
