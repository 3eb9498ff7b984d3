/*
 * Book record passed between screens as a Parcelable and shown as a list item. Two beans count as
 * the same book when their ids match, whatever their other fields hold. Parcel writing and reading
 * follow one fixed field order, and getBookStatus turns the raw finish string into a Status.
 */
package com.dalreria.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalreria.reader.main.ItemType;
import com.dalreria.reader.model.MultiTypeItemModel;

import java.util.List;
import java.util.Objects;

public class BookBean implements Parcelable, MultiTypeItemModel {

    public static final long serialVersionUID = -2127549200089057240L;

    /**
     * 书籍ID
     */
    public long id;

    /**
     * 名称
     */
    public String name;

    /**
     * 作者昵称
     */
    public String author;

    /**
     * 作者Id
     */
    public long authorId;

    /**
     * 书籍简介
     */
    public String intro;

    /**
     * 书籍评分
     */
    public float score;

    /**
     * 书籍状态 (连载,完本)
     */
    public String finish;

    /**
     * 书籍所在分类ID
     */
    public long bookCategoryId;

    /**
     * 最后一章标题
     */
    public String lastChapterTitle;

    /**
     * 书籍封面URL
     */
    public String coverUrl;

    /**
     * 最近更新时间
     */
    public long updateTime;

    /**
     * 内容更新时间
     */
    public long contentUpdateTime;

    /**
     * 分类信息
     */
    public CategoryBean bookCategory;

    public int level;

    /**
     * 正文字数
     */
    public int contentLength;

    /**
     * 章节数量
     */
    public int chapterLength;

    /**
     * 阅读数
     */
    public int readCount;

    /**
     * 阅读记录更新时间
     */
    public long recordUpdateTime;

    /**
     * 创建时间
     */
    public long createTime;


    /**
     * 内容提供方中文名
     */
    public String contentProviderCnName;

    /**
     * A null list is written by writeStringList and read back as null; a non-null one returns as a
     * new ArrayList.
     */
    public List<String> tagNameList;

    public String addShelfSource;//添加书籍到书架时书籍的来源

    /**
     * Always -1; setItemType below keeps nothing, so no call can change it.
     */
    @Override
    public int getItemType() {
        return -1;
    }

    @Override
    public void setItemType(ItemType itemType) {

    }


    /**
     * Two states, each carrying a display name read through getStatusName.
     */
    public enum Status {
        PUBLISHING("\u8fde\u8f7d"),
        FINISHED("\u5b8c\u7ed3");

        public String statusName;

        Status(String statusName) {
            this.statusName = statusName;
        }

        public String getStatusName() {
            return statusName;
        }
    }

    /**
     * Leaves numbers at zero and references null, so getBookStatus gives PUBLISHING until finish
     * is set.
     */
    public BookBean() {
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out in this exact order, not declaration order, and the Parcel constructor must
     * read them in the same order and types. Adding a field means adding it at the same spot in
     * both, or every later value is read misaligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.author);
        dest.writeLong(this.authorId);
        dest.writeLong(this.bookCategoryId);
        dest.writeInt(this.chapterLength);
        dest.writeInt(this.contentLength);
        dest.writeString(this.coverUrl);
        dest.writeString(this.finish);
        dest.writeString(this.intro);
        dest.writeInt(this.level);
        dest.writeString(this.name);
        dest.writeFloat(this.score);
        dest.writeString(this.addShelfSource);
        dest.writeString(this.contentProviderCnName);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.contentUpdateTime);
        dest.writeLong(this.recordUpdateTime);
        dest.writeInt(this.readCount);
        dest.writeString(this.lastChapterTitle);
        dest.writeStringList(this.tagNameList);
        // bookCategory goes last, written as a Parcelable with its class name, and may be null.
        dest.writeParcelable(this.bookCategory, flags);
    }

    /**
     * Reads fields back in writeToParcel's order and types; reading a long as an int, or swapping
     * a pair, shifts every value after it.
     */
    public BookBean(Parcel in) {
        this.id = in.readLong();
        this.author = in.readString();
        this.authorId = in.readLong();
        this.bookCategoryId = in.readLong();
        this.chapterLength = in.readInt();
        this.contentLength = in.readInt();
        this.coverUrl = in.readString();
        this.finish = in.readString();
        this.intro = in.readString();
        this.level = in.readInt();
        this.name = in.readString();
        this.score = in.readFloat();
        this.addShelfSource = in.readString();
        this.contentProviderCnName = in.readString();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.contentUpdateTime = in.readLong();
        this.recordUpdateTime = in.readLong();
        this.readCount = in.readInt();
        this.lastChapterTitle = in.readString();
        this.tagNameList = in.createStringArrayList();
        // The CategoryBean class loader lets the parcel find that class when it rebuilds the
        // category.
        this.bookCategory = in.readParcelable(CategoryBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild beans from a Parcel
     * and to make arrays of them.
     */
    public static final Creator<BookBean> CREATOR = new Creator<BookBean>() {
        @Override
        public BookBean createFromParcel(Parcel source) {
            return new BookBean(source);
        }

        @Override
        public BookBean[] newArray(int size) {
            // Returns an array of nulls of the given size for the framework to fill.
            return new BookBean[size];
        }
    };


    public String getAddShelfSource() {
        return addShelfSource;
    }

    public String getAuthor() {
        return author;
    }

    public long getAuthorId() {
        return authorId;
    }

    public CategoryBean getBookCategory() {
        return bookCategory;
    }

    public long getBookCategoryId() {
        return bookCategoryId;
    }

    /**
     * Only the exact string "FINISHED" gives FINISHED; null, "finished" or any other value maps to
     * PUBLISHING.
     */
    public Status getBookStatus() {
        if (Objects.equals("FINISHED", finish)) {
            return Status.FINISHED;
        } else {
            return Status.PUBLISHING;
        }
    }

    public int getChapterLength() {
        return chapterLength;
    }

    public int getContentLength() {
        return contentLength;
    }

    public String getContentProviderCnName() {
        return contentProviderCnName;
    }

    public long getContentUpdateTime() {
        return contentUpdateTime;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getCreateTime() {
        return createTime;
    }


    public String getFinish() {
        return finish;
    }

    public long getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getLastChapterTitle() {
        return lastChapterTitle;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getReadCount() {
        return readCount;
    }

    public long getRecordUpdateTime() {
        return recordUpdateTime;
    }

    public float getScore() {
        return score;
    }

    public List<String> getTagNameList() {
        // Returns the stored list itself, so changes the caller makes show up in this bean.
        return tagNameList;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * The same class is required, so a subclass instance never equals a BookBean, while two beans
     * with id 5 but different names are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || BookBean.class != o.getClass()) return false;
        BookBean bookBean = (BookBean) o;
        return id == bookBean.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its halves, in line with equals; id
        // 4294967297 has high half 1 and low half 1, giving 0.
        return (int) (id ^ (id >>> 32));
    }

    public void setAddShelfSource(String addShelfSource) {
        this.addShelfSource = addShelfSource;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public void setBookCategory(CategoryBean bookCategory) {
        this.bookCategory = bookCategory;
    }

    public void setBookCategoryId(long bookCategoryId) {
        this.bookCategoryId = bookCategoryId;
    }


    public void setChapterLength(int chapterLength) {
        this.chapterLength = chapterLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public void setContentProviderCnName(String contentProviderCnName) {
        this.contentProviderCnName = contentProviderCnName;
    }

    public void setContentUpdateTime(long contentUpdateTime) {
        this.contentUpdateTime = contentUpdateTime;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    /**
     * Changing id changes equality and hash, so a bean already used as a set member or map key may
     * no longer be found there.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLastChapterTitle(String lastChapterTitle) {
        this.lastChapterTitle = lastChapterTitle;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setRecordUpdateTime(long recordUpdateTime) {
        this.recordUpdateTime = recordUpdateTime;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setTagNameList(List<String> tagNameList) {
        this.tagNameList = tagNameList;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
