/*
 * A static slot; the book stays referenced until the field is overwritten.
 */
package com.dalreria.reader.lib.page;

/** The book handed to the reader screen when it is started. */
public final class ReadingBookHolder {
    public static ReadingBook readingBook;

    private ReadingBookHolder() {
    }
}
