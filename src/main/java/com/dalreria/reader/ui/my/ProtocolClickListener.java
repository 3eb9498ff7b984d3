/*
 * A click listener whose mode opens a web page through ARouter's "/open/webview" route. Mode 0 is
 * the privacy policy, mode 1 the user agreement and mode 2 does nothing. It is shared as three
 * stateless singletons.
 */
package com.dalreria.reader.ui.my;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

public final class ProtocolClickListener implements View.OnClickListener {
  /**
   * The instances hold only an immutable mode, so one of each can be set on many views.
   */
  public static final ProtocolClickListener PRIVACY_POLICY = new ProtocolClickListener(0);
  public static final ProtocolClickListener USER_AGREEMENT = new ProtocolClickListener(1);
  public static final  ProtocolClickListener NO_OP = new ProtocolClickListener(2);
  public final int mode;

  @Override
  public final void onClick(View view) {
    int index = mode;
    // Mode 0 goes to the else branch below, and mode 1 opens the agreement page.
    if (index != 0) {
      if (index == 1) {
        ARouter
            .getInstance()
            .build("/open/webview")
            .withString("title", "")
            .withString("url", "http://www.novel-reader.example/android-user-agree.html")
            .navigation();
      } else if (index != 2) {
        // Any mode outside 0 to 2 throws NullPointerException through throw null.
        throw null;
      }
    } else {
      ARouter.getInstance()
          .build("/open/webview")
          .withString("title", "")
          .withString("url", "http://www.novel-reader.example/android-privacy-protocol.html")
          .navigation();
    }
  }

  public ProtocolClickListener(int mode) {
    this.mode = mode;
  }
}
