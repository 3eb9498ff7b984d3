/*
 * Takes a deep-link intent and hands its data URI to ARouter, which resolves the URI to a route
 * and opens the target. This activity then closes itself.
 */
package com.dalreria.reader.router;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.android.core.config.ShiwenActivity;

public final class SchemeFilterActivity extends ShiwenActivity {

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    // finish is called only from onArrival, so this activity closes only once navigation has
    // reached its target.
    ARouter.getInstance()
        .build(intent.getData())
        .navigation(this, new NavCallback() {
          @Override
          public void onArrival(Postcard postcard) {
            finish();
          }
        });
  }

  @Override
  public String getPageName() {
    return "协议中转页面";
  }
}
