/*
 * Draws a locked chapter's page: the header and body as plain lines with no title styling, then
 * the lock view's snapshot stretched over the whole display on top.
 */
package com.dalreria.reader.lib.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.List;

/** The page of a locked chapter: its title and tips, under a snapshot of the lock view. */
public class LockPageCache implements PageContent {
    public Bitmap bitmap;
    public String header;
    public List<String> body;

    @Override
    public void draw(Canvas canvas, PageRenderer renderer) {
        renderer.drawText(canvas, header, body, 0);
        renderer.drawSnapshot(canvas, bitmap);
    }
}
