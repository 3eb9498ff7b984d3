/*
 * Holds one administrative area as a Parcelable record: code, name, pinyin, initial, parent code
 * and flags for children, hot and leaf. Equality and hashCode use only code, so two areas with the
 * same code count as the same even when their names differ. writeToParcel and the Parcel
 * constructor must keep the same field order, because each reads positionally what the other
 * wrote. NATIONAL is a shared instance for the whole country, whose parent code equals its own
 * code.
 */
package com.dalreria.android.core.selectcity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类Area.java 的实现描述： 行政区域
 * Administrative Area, Division Area
 */
public class Area implements Parcelable {
    public String code;
    public String name;
    public String pinyin;
    public boolean hasChildren;
    public String initial;
    public String parentCode;
    public boolean isHot;
    public boolean isLeaf;
    public String remark;
    /**
     * Built in the static block below. Because it is shared, any change to its public fields is
     * seen by every user.
     */
    public static final Area NATIONAL;

    /**
     * The no-argument form falls back to a fixed default area and leaves every other field null or
     * false.
     */
    public Area() {
        this.code = "110000";
        this.name = "北京市";
    }

    public Area(String code, String name, String pinyin, boolean hasChildren, String initial, String parentCode, boolean isHot) {
        this.code = code;
        this.name = name;
        this.pinyin = pinyin;
        this.hasChildren = hasChildren;
        this.initial = initial;
        this.parentCode = parentCode;
        this.isHot = isHot;
    }

    /**
     * Leaves pinyin, initial, parentCode and every flag at their defaults.
     */
    public Area(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each boolean travels as a byte, and only 1
     * counts as true.
     */
    public Area(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.pinyin = in.readString();
        this.hasChildren = in.readByte() == 1;
        this.initial = in.readString();
        this.parentCode = in.readString();
        this.isHot = in.readByte() == 1;
        this.isLeaf = in.readByte() == 1;
        this.remark = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.pinyin);
        dest.writeByte((byte)(this.hasChildren ? 1 : 0));
        dest.writeString(this.initial);
        dest.writeString(this.parentCode);
        dest.writeByte((byte)(this.isHot ? 1 : 0));
        dest.writeByte((byte)(this.isLeaf ? 1 : 0));
        dest.writeString(this.remark);
    }

    @Override
    public boolean equals(Object obj) {
        // code must be non-null, because it is dereferenced both here and in hashCode.
        if (this == obj) {
            return true;
        } else if (obj != null && Area.class == obj.getClass()) {
            Area area = (Area)obj;
            // Only code is compared. Area("110000","A") equals Area("110000","B"), so sets and
            // maps keep just one of them.
            return this.code.equals(area.code);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.code.hashCode();
    }

    static {
        // The code "000000" stands for the whole country, and its parent code points back to
        // itself.
        NATIONAL = new Area("000000", "全国", "quanguo", true, "*", "000000", false);
    }

    /**
     * Raw Creator, so createFromParcel returns Object. The system casts the result when it
     * unparcels an Area.
     */
    public static final Creator<Area> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new Area(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new Area[size];
        }

    };
}
