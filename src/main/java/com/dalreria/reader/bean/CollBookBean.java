/*
 * Describes one book as shelf and reading-record lists see it. It combines catalog data (name,
 * author, cover, chapter count, status, provider) with per-user state: shelf and record flags, the
 * last read chapter's id, offset and serial, and timestamps. fromBookBean builds it from a
 * BookBean plus an optional CustomerBookBean, whose user fields win. Instances move between
 * components by Parcelable or Java serialization. Two instances are equal whenever their ids
 * match, so sets and list lookups treat copies with different progress as the same book.
 */
package com.dalreria.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalreria.reader.main.ItemType;
import com.dalreria.reader.model.MultiTypeItemModel;

import java.util.Objects;

public class CollBookBean implements Parcelable, MultiTypeItemModel, java.io.Serializable {

    /**
     * Fixed so that Java-serialized instances remain readable after the class changes; changing it
     * breaks deserialization of stored data.
     */
    public static final long serialVersionUID
            = 2048641539741109245L;
    /**
     * Rebuilds instances through the Parcel constructor, which must read fields in the same order
     * that writeToParcel writes them.
     */
    public static final Parcelable.Creator<CollBookBean> CREATOR
            = new Parcelable.Creator<CollBookBean>() {
        @Override
        public CollBookBean createFromParcel(Parcel source) {
            return new CollBookBean(source);
        }

        @Override
        public CollBookBean[] newArray(int size) {
            return new CollBookBean[size];
        }
    };

    // 书籍id
    public long id;
    // 作者
    public String author;
    // 作者id
    public long authorId;
    // 小说分类id
    public long bookCategoryId;
    // 章节数量
    public int chapterLength;
    // 封面url
    public String coverUrl;
    // 小说状态
    public String finish;
    // 简介
    public String intro;
    // 书名
    public String name;
    // 评分
    public float score;
    // 添加书架的来源
    public String addShelfSource;
    // 小说来源提供商的名称
    public String contentProviderCnName;
    // 上次加入书架的时间
    public long shelfUpdateTime;
    // 内容更新的时间
    public long contentUpdateTime;
    // 上次阅读的时间
    public long recordUpdateTime;
    // 最新一章标题
    public String lastChapterTitle;
    public boolean isChecked; // 是否已选择
    public boolean onShelf; // true:已加入书架 false:未加入书架
    public boolean onRecord; // true:已加阅读记录 false:未阅读
    public long curChapterId; // 上次阅读的章节的id
    public long curChapterOffset; // 上次阅读的章节的偏移值
    public int curChapterSerial; // 上次阅读的章节的序号

    public CollBookBean() {

    }

    /**
     * Reads in writeToParcel order, which differs from declaration order. onShelf and onRecord
     * follow recordUpdateTime, then chapter progress, and lastChapterTitle and isChecked come
     * last. A new field must be added at the same position in both methods.
     */
    public CollBookBean(Parcel in) {
        id = in.readLong();
        author = in.readString();
        authorId = in.readLong();
        bookCategoryId = in.readLong();
        chapterLength = in.readInt();
        coverUrl = in.readString();
        finish = in.readString();
        intro = in.readString();
        name = in.readString();
        score = in.readFloat();
        addShelfSource = in.readString();
        contentProviderCnName = in.readString();
        shelfUpdateTime = in.readLong();
        contentUpdateTime = in.readLong();
        recordUpdateTime = in.readLong();
        onShelf = in.readByte() != 0;
        onRecord = in.readByte() != 0;
        curChapterId = in.readLong();
        curChapterOffset = in.readLong();
        curChapterSerial = in.readInt();
        lastChapterTitle = in.readString();
        isChecked = in.readByte() != 0;
    }

    /**
     * Sets every field except isChecked, which stays false.
     */
    public CollBookBean(long id, String author, long authorId, long bookCategoryId,
                        int chapterLength, String coverUrl, String finish, String intro, String name,
                        float score, String addShelfSource, String contentProviderCnName,
                        long shelfUpdateTime, long contentUpdateTime, long recordUpdateTime,
                        boolean onShelf, boolean onRecord, long curChapterId, long curChapterOffset,
                        int curChapterSerial, String lastChapterTitle) {
        this.id = id;
        this.author = author;
        this.authorId = authorId;
        this.bookCategoryId = bookCategoryId;
        this.chapterLength = chapterLength;
        this.coverUrl = coverUrl;
        this.finish = finish;
        this.intro = intro;
        this.name = name;
        this.score = score;
        this.addShelfSource = addShelfSource;
        this.contentProviderCnName = contentProviderCnName;
        this.shelfUpdateTime = shelfUpdateTime;
        this.contentUpdateTime = contentUpdateTime;
        this.recordUpdateTime = recordUpdateTime;
        this.onShelf = onShelf;
        this.onRecord = onRecord;
        this.curChapterId = curChapterId;
        this.curChapterOffset = curChapterOffset;
        this.curChapterSerial = curChapterSerial;
        this.lastChapterTitle = lastChapterTitle;
    }

    /**
     * Copies catalog fields from book, which must be non-null. Only when customerBookBean is
     * non-null does it fill in progress, shelf flags and shelfUpdateTime, and overwrite
     * recordUpdateTime and addShelfSource with the user's values. Without it those user fields
     * keep their defaults: false flags, zero progress, shelfUpdateTime 0. intro and isChecked are
     * never copied.
     */
    public static CollBookBean fromBookBean(BookBean book, CustomerBookBean customerBookBean) {
        CollBookBean bean = new CollBookBean();

        bean.setName(book.getName());
        bean.setId(book.getId());
        bean.setAuthor(book.getAuthor());
        bean.setCoverUrl(book.getCoverUrl());
        bean.setChapterLength(book.getChapterLength());
        bean.setLastChapterTitle(book.getLastChapterTitle());
        bean.setFinish(book.getFinish());
        bean.setContentUpdateTime(book.getContentUpdateTime());
        bean.setRecordUpdateTime(book.getRecordUpdateTime());
        bean.setContentProviderCnName(book.getContentProviderCnName());
        bean.setAddShelfSource(book.getAddShelfSource());
        bean.setAuthorId(book.getAuthorId());
        bean.setBookCategoryId(book.getBookCategoryId());
        bean.setScore(book.getScore());
        if (customerBookBean != null) {
            bean.setCurChapterId(customerBookBean.getCurChapterId());
            bean.setCurChapterOffset(customerBookBean.getCurChapterOffset());
            bean.setCurChapterSerial(customerBookBean.getCurChapterSerial());
            bean.setOnShelf(customerBookBean.isOnShelf());
            bean.setOnRecord(customerBookBean.isOnRecord());
            bean.setShelfUpdateTime(customerBookBean.getShelfUpdateTime());
            // Replaces the recordUpdateTime taken from book a few lines above; the next line does
            // the same for addShelfSource.
            bean.setRecordUpdateTime(customerBookBean.getRecordUpdateTime());
            bean.setAddShelfSource(customerBookBean.getAddShelfSource());
        }
        return bean;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact-class check means an instance of a subclass never equals a CollBookBean, even
        // with the same id.
        if (obj == null || CollBookBean.class != obj.getClass()) {
            return false;
        }
        CollBookBean other = (CollBookBean) obj;
        // Only id is compared; progress, flags and titles are ignored.
        return id == other.id;
    }

    public void setItemType(ItemType itemType) {

    }

    /**
     * 取書籍來源
     *
     * @see BookSource
     */
    public String getAddShelfSource() {
        return addShelfSource;
    }

    public String getAuthor() {
        return author;
    }

    public long getAuthorId() {
        return authorId;
    }

    public long getBookCategoryId() {
        return bookCategoryId;
    }

    /**
     * 取書籍狀態
     *
     * @see Status
     */
    public Status getBookStatus() {
        // Only an exact match with FINISHED's status name yields FINISHED. Null, empty or any
        // other text in finish, including PUBLISHING's name, yields PUBLISHING.
        return (Objects.equals(Status.FINISHED.getStatusName(), finish)) ? Status.FINISHED : Status.PUBLISHING;
    }

    public int getChapterLength() {
        return chapterLength;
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

    public long getCurChapterId() {
        return curChapterId;
    }

    public long getCurChapterOffset() {
        return curChapterOffset;
    }

    public int getCurChapterSerial() {
        return curChapterSerial;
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

    // 书架书籍 (ItemType.SHELF_BOOK) 的类型值
    @Override
    public int getItemType() {
        // Uses the enum ordinal, so reordering the ItemType constants changes the value returned
        // here.
        return ItemType.SHELF_BOOK.ordinal();
    }

    public String getLastChapterTitle() {
        return lastChapterTitle;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, the same formula as
        // Long.hashCode, which keeps it consistent with equals. For example, id 5 hashes to 5, and
        // id 2^32 + 1 hashes to 0.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * 是否是推薦的書籍
     */
    public boolean isRecommend() {
        // Compares the stored string with the constant's name, so addShelfSource must hold exactly
        // "SYSTEM"; a null source gives false.
        return Objects.equals(BookSource.SYSTEM.name(), getAddShelfSource());
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Returns the same field as isOnRecord; getOnShelf likewise returns the same field as
     * isOnShelf.
     */
    public boolean getOnRecord() {
        return onRecord;
    }

    public boolean getOnShelf() {
        return onShelf;
    }

    public boolean isOnRecord() {
        return onRecord;
    }

    public boolean isOnShelf() {
        return onShelf;
    }

    public boolean needUpdate() {
        // True only when content changed strictly after the shelf time. For example,
        // contentUpdateTime 200 with shelfUpdateTime 100 gives true, and equal values give false.
        // A bean whose shelfUpdateTime is still 0 reports true for any positive content time.
        return contentUpdateTime > shelfUpdateTime;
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

    public void setBookCategoryId(long bookCategoryId) {
        this.bookCategoryId = bookCategoryId;
    }

    public void setChapterLength(int chapterLength) {
        this.chapterLength = chapterLength;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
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

    public void setCurChapterId(long curChapterId) {
        this.curChapterId = curChapterId;
    }

    public void setCurChapterOffset(long curChapterOffset) {
        this.curChapterOffset = curChapterOffset;
    }

    public void setCurChapterSerial(int curChapterSerial) {
        this.curChapterSerial = curChapterSerial;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLastChapterTitle(String lastChapterTitle) {
        this.lastChapterTitle = lastChapterTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnRecord(boolean onRecord) {
        this.onRecord = onRecord;
    }

    public void setOnShelf(boolean onShelf) {
        this.onShelf = onShelf;
    }

    public String getName() {
        return name;
    }

    public long getRecordUpdateTime() {
        return recordUpdateTime;
    }

    public void setRecordUpdateTime(long recordUpdateTime) {
        this.recordUpdateTime = recordUpdateTime;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public long getShelfUpdateTime() {
        return shelfUpdateTime;
    }

    public void setShelfUpdateTime(long shelfUpdateTime) {
        this.shelfUpdateTime = shelfUpdateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.author);
        dest.writeLong(this.authorId);
        dest.writeLong(this.bookCategoryId);
        dest.writeInt(this.chapterLength);
        dest.writeString(this.coverUrl);
        dest.writeString(this.finish);
        dest.writeString(this.intro);
        dest.writeString(this.name);
        dest.writeFloat(this.score);
        dest.writeString(this.addShelfSource);
        dest.writeString(this.contentProviderCnName);
        dest.writeLong(this.shelfUpdateTime);
        dest.writeLong(this.contentUpdateTime);
        dest.writeLong(this.recordUpdateTime);
        // Booleans are written as one byte, 1 or 0; the Parcel constructor treats any nonzero byte
        // as true.
        dest.writeByte(this.onShelf ? (byte) 1 : (byte) 0);
        dest.writeByte(this.onRecord ? (byte) 1 : (byte) 0);
        dest.writeLong(this.curChapterId);
        dest.writeLong(this.curChapterOffset);
        dest.writeInt(this.curChapterSerial);
        dest.writeString(this.lastChapterTitle);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * 小说来源
     */
    public enum BookSource {
        /**
         * isRecommend matches SYSTEM by its name() string, so renaming the constant changes which
         * books count as recommended.
         */
        SELF,
        SYSTEM;
    }

    /**
     * 小说状态
     */
    public enum Status {
        /**
         * getBookStatus matches finish against these strings, so changing one changes how stored
         * finish values are classified.
         */
        PUBLISHING("连载"), FINISHED("完结");

        public String statusName;

        Status(String statusName) {
            this.statusName = statusName;
        }

        public String getStatusName() {
            return statusName;
        }
    }
}
