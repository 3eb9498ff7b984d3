/*
 * An activity that hosts AboutFragment under the base title bar.
 */
package com.dalreria.reader.ui.my;

import android.os.Bundle;

import com.dalreria.android.ui.activity.BaseTitleActivity;

public final class AboutActivity extends BaseTitleActivity {
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    replaceFragment(new AboutFragment());
  }

  @Override public String getTitleText() {
    // An empty title text, so the bar shows no title.
    return "";
  }
}
