/*
 * Title view for the browser screen that meets the TitleView interface with empty bodies, so
 * adding a right view or setting a title by resource or text changes nothing. Its only
 * constructors take an AttributeSet, as when the view is inflated from a layout.
 */
package com.dalreria.reader.ui.bookstore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalreria.android.ui.activity.title.TitleView;

public class BrowserTitleView extends ConstraintLayout implements TitleView {

  public BrowserTitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BrowserTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void addRightView(View view, ViewGroup.LayoutParams params) {
  }

  public void setTitle(int titleRes) {
  }

  @Override
  public void setTitle(CharSequence title) {
  }
}
