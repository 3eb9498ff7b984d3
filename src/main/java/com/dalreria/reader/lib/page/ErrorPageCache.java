/*
 * Draws a status page: the header and tips as plain lines with no title styling, then the error
 * view's snapshot stretched over the whole page, but only when the status is STATUS_ERROR.
 */
package com.dalreria.reader.lib.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.List;

/** The page of a chapter that is loading or failed to load; the error view's snapshot on errors. */
public class ErrorPageCache implements PageContent {
    public PageStatus status;
    public Bitmap bitmap;
    public String header;
    public List<String> body;

    @Override
    public void draw(Canvas canvas, PageRenderer renderer) {
        renderer.drawText(canvas, header, body, 0);
        if (status == PageStatus.STATUS_ERROR) {
            renderer.drawSnapshot(canvas, bitmap);
        }
    }
}
