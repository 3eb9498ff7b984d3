/*
 * Category with an id, a name and a parent id that can travel in a Parcel. writeToParcel writes
 * the fields in the order id, name, parentId, and the Parcel constructor, reached through CREATOR,
 * reads them back in the same order. Changing one order without the other would shift every field
 * that is read back.
 */
package com.dalreria.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A book's category as the server sends it inside BookBean. */
public class CategoryBean implements Parcelable {

    /**
     * Required by Parcelable for unmarshalling. newArray only allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<CategoryBean> CREATOR = new Parcelable.Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel source) {
            return new CategoryBean(source);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };

    public long id;
    public String name;
    public long parentId;

    public CategoryBean() {
    }

    public CategoryBean(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.parentId = in.readLong();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.parentId);
    }
}
