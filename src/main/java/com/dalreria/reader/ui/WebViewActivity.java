/*
 * Serves the /open/webview route. It reads the title and url from the launching intent, passes the
 * url to a WebViewFragment through its arguments, and shows the title in the title bar.
 */
package com.dalreria.reader.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalreria.android.ui.activity.BaseTitleActivity;

@Route(path = "/open/webview")
public final class WebViewActivity extends BaseTitleActivity {

  @Autowired(name = "title")
  public String title;

  @Autowired(name = "url")
  public String url;

  @Override
  public String getTitleText() {
    // Falls back to an empty string when the intent carried no title extra.
    if (title == null) {
      return "";
    }

    return title;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The fields are read straight from the intent extras, so these values replace whatever the
    // fields held before.
    title = getIntent().getStringExtra("title");
    url = getIntent().getStringExtra("url");

    Fragment fragment = new WebViewFragment();
    Bundle bundle = new Bundle();
    bundle.putString(WebViewFragment.ARG_URL, url);
    fragment.setArguments(bundle);
    replaceFragment(fragment);

    titleView.setTitle(title);
  }
}
