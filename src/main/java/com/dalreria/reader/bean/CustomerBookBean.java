/*
 * Serializable holder for a user's state on one book. It records the reading position (chapter id,
 * offset, serial), whether the book is on the shelf and in the reading record, when each of those
 * last changed, and where the shelf add came from. It has only getters and setters, so its values
 * are exactly what was deserialized or set.
 */
package com.dalreria.reader.bean;

import java.io.Serializable;

/** The signed-in user's state for one book (shelf, reading record, position), as the server sends it. */
public class CustomerBookBean implements Serializable {

    public long curChapterId;
    public long curChapterOffset;
    public int curChapterSerial;
    /**
     * onShelf and onRecord are independent flags, each with its own update time in shelfUpdateTime
     * and recordUpdateTime.
     */
    public boolean onShelf;
    public boolean onRecord;
    public long shelfUpdateTime;
    public long recordUpdateTime;
    /**
     * Kept as free text; no value is checked here.
     */
    public String addShelfSource;

    public long getCurChapterId() {
        return curChapterId;
    }

    public void setCurChapterId(long curChapterId) {
        this.curChapterId = curChapterId;
    }

    public long getCurChapterOffset() {
        return curChapterOffset;
    }

    public void setCurChapterOffset(long curChapterOffset) {
        this.curChapterOffset = curChapterOffset;
    }

    public int getCurChapterSerial() {
        return curChapterSerial;
    }

    public void setCurChapterSerial(int curChapterSerial) {
        this.curChapterSerial = curChapterSerial;
    }

    public boolean isOnShelf() {
        return onShelf;
    }

    public void setOnShelf(boolean onShelf) {
        this.onShelf = onShelf;
    }

    public boolean isOnRecord() {
        return onRecord;
    }

    public void setOnRecord(boolean onRecord) {
        this.onRecord = onRecord;
    }

    public long getShelfUpdateTime() {
        return shelfUpdateTime;
    }

    public void setShelfUpdateTime(long shelfUpdateTime) {
        this.shelfUpdateTime = shelfUpdateTime;
    }

    public long getRecordUpdateTime() {
        return recordUpdateTime;
    }

    public void setRecordUpdateTime(long recordUpdateTime) {
        this.recordUpdateTime = recordUpdateTime;
    }

    public String getAddShelfSource() {
        return addShelfSource;
    }

    public void setAddShelfSource(String addShelfSource) {
        this.addShelfSource = addShelfSource;
    }
}
