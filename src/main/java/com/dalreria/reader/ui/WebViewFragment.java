/*
 * Builds a SuperWebView when the view is set up, adds it to the layout's container, and loads the
 * url passed under ARG_URL with a fixed Referer header. If building the view with the fragment's
 * context throws because a resource is missing, it retries with the application context.
 */
package com.dalreria.reader.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalreria.android.ui.fragment.BaseFragment;
import com.dalreria.reader.R;

import kotlin.Pair;

import util.ArrayUtils;

public final class WebViewFragment extends BaseFragment {

  /**
   * Key shared with WebViewActivity, which stores the url under it in the fragment's arguments.
   */
  public static final String ARG_URL = "ex|url";

  @Override
  public int getLayoutId() {
    return R.layout.f_webview;
  }

  @Override
  public void initView(@Nullable View view, @Nullable Bundle savedInstanceState) {

    WebView webView;
    try {
      Context context = getContext();
      webView = new SuperWebView(context);
    } catch (Resources.NotFoundException e) {
      // retry with the application context
      Context context = getContext();
      Context applicationContext = context.getApplicationContext();
      webView = new SuperWebView(applicationContext);
    }

    webView.setLayoutParams(new ViewGroup.LayoutParams(
        ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));

    ConstraintLayout container;
    // If the view or its container is missing, the WebView is never attached to the screen but
    // still loads the url below.
    if (view != null) {
      container = view.findViewById(R.id.container);
      if (container != null) {
        container.addView(webView);
      }
    }

    Bundle arguments = getArguments();
    // With no arguments, nothing is loaded and the WebView stays blank.
    if (arguments != null) {
      webView.loadUrl(arguments.getString(ARG_URL), ArrayUtils.mapOf(
          new Pair<>("Referer", "http://www.novel-site.example/")));
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

  }
}
