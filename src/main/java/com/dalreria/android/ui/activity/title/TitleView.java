/*
 * Contract for a title bar: set its text, and add a view with the given layout params on its
 * right.
 */
package com.dalreria.android.ui.activity.title;

import android.view.View;
import android.view.ViewGroup;

/**
 * A page's title bar: its title text and a view placed on its right.
 */
public interface TitleView {

    void setTitle(CharSequence title);

    void addRightView(View view, ViewGroup.LayoutParams params);
}
