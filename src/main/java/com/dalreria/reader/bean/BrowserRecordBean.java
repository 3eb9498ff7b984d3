/*
 * Holds one browsing record (title, url, update time, favorite flag, a checked flag and an
 * optional Long id) and carries it between Android components through Parcelable and Java
 * serialization. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them: id, title, url, updateTime, favorite, isChecked. Change the two together. Booleans travel
 * as one byte each, 1 for true and 0 for false.
 */
package com.dalreria.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalreria.android.ui.mvp.BaseModel;

public class BrowserRecordBean implements Parcelable, BaseModel, java.io.Serializable {

    /**
     * Fixed so that Java-serialized instances stay readable after the class changes; altering it
     * makes previously serialized data fail to deserialize.
     */
    public static final long serialVersionUID = -863665522749373816L;

    public static final Parcelable.Creator<BrowserRecordBean> CREATOR = new Parcelable.Creator<BrowserRecordBean>() {
        @Override
        public BrowserRecordBean createFromParcel(Parcel parcel) {
            return new BrowserRecordBean(parcel);
        }

        @Override
        public BrowserRecordBean[] newArray(int size) {
            return new BrowserRecordBean[size];
        }
    };
    public boolean favorite;
    /**
     * Boxed so it can be null; the no-argument and four-argument constructors both leave it null.
     */
    public Long id;
    public boolean isChecked;
    public String title;
    public String url;
    public long updateTime;

    public BrowserRecordBean() {
    }

    public BrowserRecordBean(Parcel parcel) {
        this.id = parcel.readLong();
        this.title = parcel.readString();
        this.url = parcel.readString();
        this.updateTime = parcel.readLong();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel emits.
        this.favorite = parcel.readByte() != 0;
        this.isChecked = parcel.readByte() != 0;
    }

    /**
     * isChecked is not a parameter, so it starts false here and in the four-argument constructor.
     */
    public BrowserRecordBean(Long id, String title, String url, long updateTime, boolean favorite) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.updateTime = updateTime;
        this.favorite = favorite;
    }

    public BrowserRecordBean(String title, String url, long updateTime, boolean favorite) {
        this.title = title;
        this.url = url;
        this.updateTime = updateTime;
        this.favorite = favorite;
    }

    public int describeContents() {
        return 0;
    }

    public boolean getFavorite() {
        return this.favorite;
    }

    public Long getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    /**
     * Returns the same field as getFavorite.
     */
    public boolean isFavorite() {
        return this.favorite;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // id is unboxed here, so it must be non-null whenever the record is parceled.
        parcel.writeLong(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.url);
        parcel.writeLong(this.updateTime);
        parcel.writeByte((byte) (this.favorite ? 1 : 0));
        parcel.writeByte((byte) (this.isChecked ? 1 : 0));
    }
}
