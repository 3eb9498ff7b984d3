/*
 * Turns chapter text into TxtPage lists and draws pages into bitmaps. Margins and the header and
 * footer bands set visibleWidth and visibleHeight. paginate() and breakLines() fill that area, and
 * drawText() walks it with the same line heights, so a laid-out page fits when drawn. Layouts are
 * fixed when made, so after setTextSize() or setDisplaySize() the loader lays chapters out again.
 */
package com.dalreria.reader.lib.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Lays chapter text out in lines and pages and draws pages (header, text, footer) on a canvas. */
public class PageRenderer {
    /**
     * Day and night background and text colours, chosen by applyTheme().
     */
    private static final int DAY_BACKGROUND = 0xFFF6F1E7;
    private static final int DAY_TEXT = 0xFF32312E;
    private static final int NIGHT_BACKGROUND = 0xFF1C1C1D;
    private static final int NIGHT_TEXT = 0xFF6F6F6F;
    /**
     * Prefixed to every shown paragraph; page offsets skip it when they are mapped back to the
     * text.
     */
    private static final String INDENT = "\u3000\u3000";

    /** Battery level shown in the footer. */
    public int battery = 100;
    public final TimeController timeController;

    /**
     * Package-visible so that PageLoader wraps status-page text with the same paints.
     */
    final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    final TextPaint tipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint batteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final DisplayMetrics metrics;
    private int backgroundColor = DAY_BACKGROUND;

    int displayWidth;
    int displayHeight;
    private int marginWidth;
    private int marginHeight;
    /**
     * Height of the header band and of the footer band, each twice the tip text size.
     */
    private int tipHeight;
    int visibleWidth;
    int visibleHeight;

    /**
     * The margins are set before setTextSize(), which computes the visible area from them.
     */
    PageRenderer(PageLoader loader, DisplayMetrics metrics, int textSize, boolean nightMode) {
        this.metrics = metrics;
        this.timeController = new TimeController(loader);
        marginWidth = dp(16);
        marginHeight = dp(28);
        tipPaint.setTextSize(dp(12));
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(textSize);
        applyTheme(nightMode);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics);
    }

    /**
     * Titles are 1.3 times the text size: 40 gives 52, which is a 78 line height.
     */
    void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        titlePaint.setTextSize(textSize * 1.3f);
        tipHeight = (int) (tipPaint.getTextSize() * 2);
        updateVisibleArea();
    }

    void setDisplaySize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
        updateVisibleArea();
    }

    private void updateVisibleArea() {
        visibleWidth = Math.max(0, displayWidth - marginWidth * 2);
        // Subtracts both margins and both bands: height 1920 with margin 84 and band 72 leaves
        // 1608.
        visibleHeight = Math.max(0, displayHeight - marginHeight * 2 - tipHeight * 2);
    }

    public void applyTheme(boolean nightMode) {
        backgroundColor = nightMode ? NIGHT_BACKGROUND : DAY_BACKGROUND;
        int textColor = nightMode ? NIGHT_TEXT : DAY_TEXT;
        textPaint.setColor(textColor);
        titlePaint.setColor(textColor);
        tipPaint.setColor(textColor);
        batteryPaint.setColor(textColor);
    }

    /**
     * Every line takes 1.5 times its paint's size; paginate() and drawText() must use the same
     * height, or text overflows the page.
     */
    private float lineHeight(TextPaint paint) {
        return paint.getTextSize() * 1.5f;
    }

    /** Breaks a chapter's text into pages; the title heads the first page. */
    List<TxtPage> paginate(TxtChapter chapter, String text) {
        // Works on copies of the paints, because preloadNeighbours() runs this off the main thread
        // while drawing uses the originals.
        TextPaint body = new TextPaint(textPaint);
        TextPaint title = new TextPaint(titlePaint);
        List<TxtPage> pages = new ArrayList<>();
        // With no area there are no pages, which the loader shows as the error page.
        if (visibleWidth <= 0 || visibleHeight <= 0) {
            return pages;
        }
        TxtPage page = newPage(chapter, pages.size(), 0);
        float used = 0;
        String chapterTitle = chapter.title == null ? "" : chapter.title;
        for (String line : breakLines(chapterTitle, title)) {
            page.body.add(line);
            page.titleLines++;
            used += lineHeight(title);
        }
        // The gap after the title, matching the one drawText() adds after the last title line.
        used += body.getTextSize();

        int paragraphStart = 0;
        // paragraphStart tracks each line's offset in text, newline included: in ab, newline, two
        // spaces, cd, the second line starts at 3 and its text at 3 plus lead 2, i.e. 5.
        for (String raw : text.split("\n", -1)) {
            int start = paragraphStart;
            paragraphStart += raw.length() + 1;
            String paragraph = raw.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");  // full-width indents too
            // Blank lines add nothing to the page, but they still advance paragraphStart.
            if (paragraph.isEmpty()) {
                continue;
            }
            int lead = raw.indexOf(paragraph);
            String shown = INDENT + paragraph;
            int offset = 0;
            while (offset < shown.length()) {
                // At least one character per line, so a glyph wider than the area still advances.
                int count = Math.max(1, body.breakText(shown, offset, shown.length(), true, visibleWidth, null));
                // Breaks before a line that would overflow, but never leaves a page empty. With
                // line height 60 and area 600 a page holds 10 lines; after a 78 title and a 40
                // gap, the first page holds 8.
                if (used + lineHeight(body) > visibleHeight && !page.body.isEmpty()) {
                    pages.add(page);
                    // The new page starts at the text offset of its first line; offsets inside
                    // INDENT map to the paragraph's first character.
                    page = newPage(chapter, pages.size(), start + lead + Math.max(0, offset - INDENT.length()));
                    used = 0;
                }
                page.body.add(shown.substring(offset, offset + count));
                used += lineHeight(body);
                offset += count;
            }
        }
        // Drops a final page with no lines, which happens only when both the title and the text
        // are empty.
        if (!page.body.isEmpty()) {
            pages.add(page);
        }
        return pages;
    }

    private TxtPage newPage(TxtChapter chapter, int index, long start) {
        TxtPage page = new TxtPage();
        page.index = index;
        page.header = chapter.title;
        page.start = start;
        return page;
    }

    /** Wraps a text to the visible width. */
    List<String> breakLines(String text, TextPaint paint) {
        List<String> lines = new ArrayList<>();
        // Returns an empty list for null text or no width; like paginate(), it advances at least
        // one character per line.
        if (text == null || visibleWidth <= 0) {
            return lines;
        }
        int offset = 0;
        while (offset < text.length()) {
            int count = Math.max(1, paint.breakText(text, offset, text.length(), true, visibleWidth, null));
            lines.add(text.substring(offset, offset + count));
            offset += count;
        }
        return lines;
    }

    /** Draws a whole page, or only its footer, into the bitmap. */
    void drawPage(Bitmap bitmap, TxtPage page, PageContent content, String footerText, boolean footerOnly) {
        Canvas canvas = new Canvas(bitmap);
        // A footer-only redraw first paints the bottom band with the background, so the new time,
        // battery and count don't overlay the old ones.
        if (footerOnly) {
            Paint clear = new Paint();
            clear.setColor(backgroundColor);
            canvas.drawRect(0, displayHeight - marginHeight - tipHeight, displayWidth, displayHeight, clear);
            drawFooter(canvas, footerText);
            return;
        }
        canvas.drawColor(backgroundColor);
        if (page != null) {
            // Status and cover pages draw through their content; text pages draw their own lines,
            // and a cover without content gets no header.
            if (content != null) {
                content.draw(canvas, this);
            } else {
                drawText(canvas, page.cover ? null : page.header, page.body, page.titleLines);
            }
        }
        drawFooter(canvas, footerText);
    }

    /** Draws the header line and the text lines; the first titleLines lines in the title style. */
    public void drawText(Canvas canvas, String header, List<String> body, int titleLines) {
        if (header != null) {
            // The header sits in the top band, cut to the visible width with an ellipsis.
            canvas.drawText(ellipsize(header), marginWidth, marginHeight + tipPaint.getTextSize(), tipPaint);
        }
        if (body == null) {
            return;
        }
        // Lines start below the header band. Each line advances y by its height, and its baseline
        // sits that height less the text size above y: size 40 gives height 60 and a baseline 20
        // above y.
        float y = marginHeight + tipHeight;
        for (int i = 0; i < body.size(); i++) {
            TextPaint paint = i < titleLines ? titlePaint : textPaint;
            float height = lineHeight(paint);
            y += height;
            canvas.drawText(body.get(i), marginWidth, y - (height - paint.getTextSize()), paint);
            // After the last title line, a gap of one text size is added, as paginate() counts it;
            // titleLines 0 adds no gap.
            if (i == titleLines - 1) {
                y += textPaint.getTextSize();
            }
        }
    }

    /** Draws a snapshot of a view that covers the page (lock or error view). */
    public void drawSnapshot(Canvas canvas, Bitmap bitmap) {
        // A recycled bitmap can't be drawn, so it is skipped; any other snapshot is stretched over
        // the whole display.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, displayWidth, displayHeight), null);
        }
    }

    /** Draws a centred line at the given height. */
    public void drawCentered(Canvas canvas, String text, float y, boolean title) {
        if (text == null) {
            return;
        }
        TextPaint paint = title ? titlePaint : textPaint;
        float width = paint.measureText(text);
        // Text wider than the page starts at the left margin instead of at a negative offset.
        canvas.drawText(text, Math.max(marginWidth, (displayWidth - width) / 2), y, paint);
    }

    private String ellipsize(String text) {
        int count = tipPaint.breakText(text, true, visibleWidth, null);
        // When 10 of 15 characters fit, the first 9 are kept plus an ellipsis, which leaves one
        // character's room for it.
        return count < text.length() ? text.substring(0, Math.max(0, count - 1)) + "\u2026" : text;
    }

    private void drawFooter(Canvas canvas, String footerText) {
        // The page count goes on the left, the time on the right and the battery just left of the
        // time, all on the bottom margin's baseline.
        float baseline = displayHeight - marginHeight;
        if (footerText != null) {
            canvas.drawText(footerText, marginWidth, baseline, tipPaint);
        }
        String time = timeFormat.format(new Date());
        float timeWidth = tipPaint.measureText(time);
        float right = displayWidth - marginWidth;
        canvas.drawText(time, right - timeWidth, baseline, tipPaint);

        // battery: outline, cap and level
        float height = tipPaint.getTextSize() * 0.8f;
        // The battery is twice as wide as it is high; its last dp(2) is the cap, drawn over the
        // middle third of the height.
        float width = height * 2;
        float left = right - timeWidth - dp(6) - width;
        float top = baseline - height;
        batteryPaint.setStyle(Paint.Style.STROKE);
        batteryPaint.setStrokeWidth(1);
        canvas.drawRect(left, top, left + width - dp(2), baseline, batteryPaint);
        batteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left + width - dp(2), top + height / 3, left + width, baseline - height / 3, batteryPaint);
        // The level is clamped to 0 to 100 and filled inside a 2 pixel inset, so battery 50 fills
        // half the inner width.
        float level = Math.max(0, Math.min(100, battery)) / 100f;
        canvas.drawRect(left + 2, top + 2, left + 2 + (width - dp(2) - 4) * level, baseline - 2, batteryPaint);
    }
}
