/*
 * A plain holder; body starts as an empty list, so lines can be added without a null check.
 */
package com.dalreria.reader.lib.page;

import java.util.ArrayList;
import java.util.List;

/** One screen of a chapter: the chapter title as header and the lines of text. */
public class TxtPage {
    public int index;
    public String header;
    public List<String> body = new ArrayList<>();
    /** Leading lines of body that belong to the chapter title. */
    public int titleLines;
    /** Offset in the chapter text of the first character on this page. */
    public long start;
    /** The book's cover page, shown before the first chapter. */
    public boolean cover;

    /**
     * The same value as start: where the page begins in its chapter text.
     */
    public long position() {
        return start;
    }
}
