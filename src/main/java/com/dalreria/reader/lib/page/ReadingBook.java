/*
 * Carries one open book, with its chapter list and saved reading place, between screens through a
 * Parcel. The Parcel constructor reads fields in exactly the order writeToParcel writes them. A
 * field added to one must go at the same place in the other, or every later field reads the wrong
 * data. inShelf travels as a byte, 1 or 0.
 */
package com.dalreria.reader.lib.page;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** The book opened in the reader, its chapters and the reading position. */
public class ReadingBook implements Parcelable {
    public long bookId;
    public String bookName;
    public List<TxtChapter> chapterList;
    public long currentChapterId;
    /** Offset in the current chapter's text of the page being read. */
    public long currentPosition;
    public boolean inShelf;
    public String cover;
    public String author;
    public String contentProvider;
    public String bookStatus;

    public ReadingBook(long bookId, String bookName, List<TxtChapter> chapterList, long currentChapterId,
                       long currentPosition, boolean inShelf, String cover, String author,
                       String contentProvider, String bookStatus) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.chapterList = chapterList;
        this.currentChapterId = currentChapterId;
        this.currentPosition = currentPosition;
        this.inShelf = inShelf;
        this.cover = cover;
        this.author = author;
        this.contentProvider = contentProvider;
        this.bookStatus = bookStatus;
    }

    protected ReadingBook(Parcel in) {
        bookId = in.readLong();
        bookName = in.readString();
        // readTypedList fills a fresh list, so chapterList is a non-null list after unparceling.
        chapterList = new ArrayList<>();
        in.readTypedList(chapterList, TxtChapter.CREATOR);
        currentChapterId = in.readLong();
        currentPosition = in.readLong();
        inShelf = in.readByte() != 0;
        cover = in.readString();
        author = in.readString();
        contentProvider = in.readString();
        bookStatus = in.readString();
    }

    public boolean isInShelf() {
        return inShelf;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bookId);
        dest.writeString(bookName);
        // Each chapter is written with its own writeToParcel and read back through
        // TxtChapter.CREATOR.
        dest.writeTypedList(chapterList);
        dest.writeLong(currentChapterId);
        dest.writeLong(currentPosition);
        dest.writeByte((byte) (inShelf ? 1 : 0));
        dest.writeString(cover);
        dest.writeString(author);
        dest.writeString(contentProvider);
        dest.writeString(bookStatus);
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Parcelable needs this so the platform can rebuild a book from a Parcel and make typed
     * arrays.
     */
    public static final Creator<ReadingBook> CREATOR = new Creator<ReadingBook>() {
        @Override
        public ReadingBook createFromParcel(Parcel in) {
            return new ReadingBook(in);
        }

        @Override
        public ReadingBook[] newArray(int size) {
            return new ReadingBook[size];
        }
    };
}
