/*
 * Chapter record of a book, holding its id, the owning book's id, a title, a position number and a
 * flag l. It moves between components as a Parcelable and prints every field through toString.
 */
package com.dalreria.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalreria.android.ui.mvp.BaseModel;

/**
 * 书籍章节信息
 */
public class BookChapterBean implements Parcelable, BaseModel {

    public static final long serialVersionUID = 56423411313L;

    /**
     * 章节ID
     */
    public long id;

    /**
     * 书籍Id
     */
    public long bookId;

    /**
     * 章节名
     */
    public String title;

    /**
     * 第几章
     */
    public int serial;

    /**
     * Written to the parcel as one byte, 1 or 0.
     */
    public boolean l;

    public long getBookId() {
        return bookId;
    }

    public long getId() {
        return id;
    }

    /**
     * getL and isL both return this same field.
     */
    public boolean getL() {
        return l;
    }

    public int getSerial() {
        return serial;
    }

    public String getTitle() {
        return title;
    }

    public boolean isL() {
        return l;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setL(boolean l) {
        this.l = l;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints each field with the title in single quotes, for example BookChapterBean{id=1,
     * bookId=2, title='A', serial=3, l=false}.
     */
    @Override
    public String toString() {
        return "BookChapterBean{" +
                "id=" + id +
                ", bookId=" + bookId +
                ", title='" + title + '\'' +
                ", serial=" + serial +
                ", l=" + l +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BookChapterBean() {

    }

    /**
     * Sets all five fields at once, in the same order they are parcelled.
     */
    public BookChapterBean(long id, long bookId, String title, int serial, boolean l) {
        this.id = id;
        this.bookId = bookId;
        this.title = title;
        this.serial = serial;
        this.l = l;
    }

    /**
     * The order here must match the Parcel constructor exactly: id, bookId, title, serial, then
     * the flag byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.bookId);
        dest.writeString(this.title);
        dest.writeInt(this.serial);
        dest.writeByte(this.l ? (byte) 1 : (byte) 0);
    }

    public BookChapterBean(Parcel in) {
        this.id = in.readLong();
        this.bookId = in.readLong();
        this.title = in.readString();
        this.serial = in.readInt();
        // Any nonzero byte reads back as true.
        this.l = in.readByte() != 0;
    }

    /**
     * Rebuilds chapters through the Parcel constructor; Android finds it by this exact public
     * static name.
     */
    public static final Creator<BookChapterBean> CREATOR = new Creator<BookChapterBean>() {
        @Override
        public BookChapterBean createFromParcel(Parcel source) {
            return new BookChapterBean(source);
        }

        @Override
        public BookChapterBean[] newArray(int size) {
            return new BookChapterBean[size];
        }
    };
}
