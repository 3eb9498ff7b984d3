/*
 * Lets a page draw itself with the renderer's helpers instead of laid-out lines.
 */
package com.dalreria.reader.lib.page;

import android.graphics.Canvas;

/** Content of a page the loader does not draw from chapter text (lock, status and cover pages). */
public interface PageContent {
    void draw(Canvas canvas, PageRenderer renderer);
}
