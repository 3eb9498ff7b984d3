/*
 * A WebView set up for browsing pages inside the reader: JavaScript, DOM storage, databases, file
 * access, geolocation and an app cache are turned on, pages are laid out to the wide viewport and
 * fitted to the screen, and pinch zoom works without on-screen zoom buttons. All setup happens in
 * the constructor, so each instance is configured as soon as it is created.
 */
package app.search.web;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import util.ErrorLogger;
import kotlin.jvm.internal.Intrinsics;

public final class BrowserWebView extends WebView {
    public BrowserWebView(@NotNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        // Fixes text scaling at 100 percent so the system font-size setting does not resize page
        // text.
        settings.setTextZoom(100);
        settings.setDisplayZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false);

        // A failure here is logged and construction carries on without DOM storage.
        try {
            settings.setDomStorageEnabled(true);
        } catch (Exception e) {
            ErrorLogger.log("", e);
        }

        // Mixed content mode exists only from API 21; with NEVER_ALLOW, HTTPS pages do not load
        // HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        settings.setGeolocationEnabled(true);
        settings.setAppCacheEnabled(true);
        // getDir creates the private directory if it is absent; its path becomes the app cache
        // location.
        File cacheDir = this.getContext().getDir("cache", Context.MODE_PRIVATE);
        settings.setAppCachePath(cacheDir.getPath());
        settings.setSupportZoom(true);
    }
}
