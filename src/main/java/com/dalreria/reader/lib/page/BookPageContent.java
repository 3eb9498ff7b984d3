/*
 * Draws a book's cover page on the reader's canvas: the name and author as centered text, with the
 * cover image above them once it has loaded. When a cover URL is given, Glide fetches the image
 * asynchronously; its callback stores the bitmap and asks the activity's PageView to redraw. The
 * first draw therefore shows text only, and a later draw adds the cover.
 */
package com.dalreria.reader.lib.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalreria.reader.lib.R;

/** The book's cover page: cover image, name and author. */
public class BookPageContent implements PageContent {
    private final String name;
    private final String author;
    /**
     * Written by the Glide callbacks; null until the load finishes, if it fails, or after Glide
     * clears it.
     */
    private Bitmap coverBitmap;

    public BookPageContent(final Activity activity, String name, String author, String cover) {
        this.name = name;
        this.author = author;
        // A null or empty cover skips loading, so the page keeps the text-only layout for good.
        if (cover != null && !cover.isEmpty()) {
            Glide.with(activity).asBitmap().load(cover).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    coverBitmap = resource;
                    // Looks up the page view at load time; if it is missing or has no loader yet
                    // nothing refreshes, and the cover only shows on the next draw.
                    View view = activity.findViewById(R.id.pageView);
                    if (view instanceof PageView && ((PageView) view).pageLoader != null) {
                        ((PageView) view).pageLoader.refreshPage();
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // Glide may reuse a cleared bitmap, so the reference is dropped and drawing
                    // falls back to text only.
                    coverBitmap = null;
                }
            });
        }
    }

    @Override
    public void draw(Canvas canvas, PageRenderer renderer) {
        // The text starts a third of the way down the page whenever there is no cover.
        float y = renderer.displayHeight / 3f;
        if (coverBitmap != null) {
            int width = renderer.displayWidth / 3;
            // Keeps the bitmap's aspect ratio, with max(1, ...) guarding against a zero-width
            // bitmap; e.g. displayWidth 1080 gives width 360, and a 300x400 bitmap gives height
            // 360 * 400 / 300 = 480.
            int height = width * coverBitmap.getHeight() / Math.max(1, coverBitmap.getWidth());
            int left = (renderer.displayWidth - width) / 2;
            // The cover sits mostly above y: with displayHeight 1920, y is 640 and top is (int)
            // (640 - 384) = 256, so the rect runs from (360, 256) to (720, 736).
            int top = (int) (y - height * 0.8f);
            // A negative top is clamped to 0, which moves the cover down but keeps its full
            // height.
            canvas.drawBitmap(coverBitmap, null, new Rect(left, Math.max(0, top), left + width, Math.max(0, top) + height), null);
            // The name moves below the cover by two title text sizes, e.g. 736 + 2 * 48 = 832.
            y = Math.max(0, top) + height + renderer.titlePaint.getTextSize() * 2;
        }
        renderer.drawCentered(canvas, name, y, true);
        // The author line always sits two title text sizes below the name, with or without a
        // cover.
        renderer.drawCentered(canvas, author, y + renderer.titlePaint.getTextSize() * 2, false);
    }
}
