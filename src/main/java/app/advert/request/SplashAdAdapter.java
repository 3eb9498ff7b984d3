package app.advert.request;

import a0.p.b.o;

import android.view.View;

/**
 * 用于开屏广告的适配器
 * 开发者可选择性重写
 */
public abstract class SplashAdAdapter implements SplashAdListener {
    @Override
    public void onAdClicked(View view, int type) {
        // A null view is rejected with an exception. A non-null one is ignored.
        if (view == null) {
            o.a("view");
            throw null;
        }
    }
}
