/*
 * Displays one permission row, inflated from core__permission_guide_item. onFinishInflate looks up
 * the image, name and description children and keeps them in fields. The getters hand those views
 * to a presenter, such as PermissionGuidePresenter in the guide dialog's adapter, which fills them
 * in. getView returns the row itself for the MVP adapter.
 */
package com.dalreria.android.core.permission.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalreria.android.R;

import mvp.MvpView;

import util.AppUtils;

public class PermissionGuideItemView extends RelativeLayout implements MvpView {
    /**
     * These three stay null until onFinishInflate runs, so the getters are only useful on an
     * inflated instance.
     */
    public TextView nameView;
    public TextView descView;
    public ImageView imageView;

    public static PermissionGuideItemView newInstance(ViewGroup parent) {
        // The cast holds only while the item layout's root element is this class.
        PermissionGuideItemView view = (PermissionGuideItemView) AppUtils.inflateView(parent, R.layout.core__permission_guide_item);
        return view;
    }

    public TextView getPermissionItemDesc() {
        return this.descView;
    }

    public ImageView getPermissionItemImg() {
        return this.imageView;
    }

    public TextView getPermissionItemName() {
        return nameView;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after super, once every child from the XML has been added.
        this.imageView = (ImageView)this.findViewById(R.id.permission_item_img);
        this.nameView = (TextView)this.findViewById(R.id.permission_item_name);
        this.descView = (TextView)this.findViewById(R.id.permission_item_desc);
    }

    /**
     * The two-argument constructor is the one XML inflation uses. The one-argument form leaves the
     * child fields null.
     */
    public PermissionGuideItemView(Context context) {
        super(context);
    }

    public PermissionGuideItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
