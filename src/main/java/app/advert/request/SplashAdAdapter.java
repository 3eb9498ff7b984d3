/*
 * Abstract base that leaves each SplashAdListener callback to subclasses except onAdClicked, which
 * does nothing for a non-null view and throws for a null one.
 */
package app.advert.request;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

/**
 * 用于开屏广告的适配器
 * 开发者可选择性重写
 */
public abstract class SplashAdAdapter implements SplashAdListener {
    @Override
    public void onAdClicked(View view, int type) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
    }
}
