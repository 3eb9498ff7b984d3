/*
 * Full-size white panel for network failures, built in the constructor from a layout with two
 * buttons. One opens the system wireless settings; the other calls the registered
 * OnButtonClickListener's onRetry.
 */
package com.dalreria.android.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalreria.android.R;

public class NetErrorView extends LinearLayout {
	public OnButtonClickListener buttonClickListener;

	public NetErrorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundResource(R.color.mars__white);
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// With this view as root, the layout is attached here and inflate returns this view, so
		// the button lookups search its children.
		View contentView = inflate(context, R.layout.net_error_layout, this);
		contentView.findViewById(R.id.net_setting).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NetErrorView.this.openNetSetting();
			}
		});
		// With no listener set, tapping retry does nothing.
		contentView.findViewById(R.id.try_again).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				OnButtonClickListener listener = NetErrorView.this.buttonClickListener;
				if (listener != null) {
					listener.onRetry();
				}

			}
		});
	}

	public void setOnButtonClickListener(OnButtonClickListener buttonClickListener) {
		this.buttonClickListener = buttonClickListener;
	}

	/**
	 * Starts the system screen for the standard wireless settings action through the view's
	 * context.
	 */
	private void openNetSetting() {
		Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
		this.getContext().startActivity(intent);
	}

	public interface OnButtonClickListener {
		void onRetry();
	}
}
