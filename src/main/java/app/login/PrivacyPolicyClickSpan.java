/*
 * Makes a clickable text span that, on click, routes through ARouter to the in-app web view page
 * with a fixed privacy policy address.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import app.reader.stats.LinkClickSpan;

import com.alibaba.android.arouter.launcher.ARouter;

public final class PrivacyPolicyClickSpan extends LinkClickSpan {
    @Override
    public void onLinkClick(View widget) {
        // A null widget fails the Kotlin null check, which throws before any navigation.
        if (widget == null) {
            Intrinsics.checkNotNullParameter(widget, "widget");
            throw null;
        } else {
            ARouter.getInstance().build("/open/webview").withString("title", "").withString("url", "http://www.reader.example/android-privacy-protocol.html").navigation();
        }
    }
}
