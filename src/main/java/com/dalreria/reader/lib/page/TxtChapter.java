/*
 * A Parcelable chapter record, used in ReadingBook's chapter list. Fields are written and read in
 * the same order, booleans as single bytes. Identity rests only on chapterId, so two records with
 * different titles or lock states are equal, and a TxtChapter(id) built from the id alone can find
 * the full record in a list or set.
 */
package com.dalreria.reader.lib.page;

import android.os.Parcel;
import android.os.Parcelable;

/** One chapter of the book being read; equal when the chapter ids are equal. */
public class TxtChapter implements Parcelable {
    public String bookId;
    public String title;
    public long chapterId;
    public int serial;
    public boolean locked;
    public boolean selected;
    public long chapterOffset;

    /**
     * Leaves every field at its default: null strings, zero numbers, unlocked and unselected.
     */
    public TxtChapter() {
    }

    public TxtChapter(long chapterId) {
        this.chapterId = chapterId;
    }

    protected TxtChapter(Parcel in) {
        bookId = in.readString();
        title = in.readString();
        chapterId = in.readLong();
        serial = in.readInt();
        locked = in.readByte() != 0;
        selected = in.readByte() != 0;
        chapterOffset = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookId);
        dest.writeString(title);
        dest.writeLong(chapterId);
        dest.writeInt(serial);
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeLong(chapterOffset);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TxtChapter> CREATOR = new Creator<TxtChapter>() {
        @Override
        public TxtChapter createFromParcel(Parcel in) {
            return new TxtChapter(in);
        }

        @Override
        public TxtChapter[] newArray(int size) {
            return new TxtChapter[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return o instanceof TxtChapter && ((TxtChapter) o).chapterId == chapterId;
    }

    @Override
    public int hashCode() {
        // Matches equals, so equal chapters always hash alike.
        return Long.hashCode(chapterId);
    }
}
