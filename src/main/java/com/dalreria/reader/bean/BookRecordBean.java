/*
 * Holds one pending shelf change together with the reading position at the moment it was made, so
 * it can be stored locally and later sent. The two full constructors differ only in id: the one
 * without it leaves the boxed id null, and the one with it delegates to the other and then sets
 * id.
 */
package com.dalreria.reader.bean;

/** A shelf change (add/remove) kept locally until the server has it. */
public class BookRecordBean {

    public enum BookRecordType {
        ADD_SHELF,
        REMOVE_SHELF
    }

    /**
     * Boxed so it can be null. The remaining numeric fields are primitives and default to 0.
     */
    public Long id;
    public long bookId;
    /** A BookRecordType name. */
    public String type;
    /**
     * The position is given by three fields: chapter id, offset within that chapter and the
     * chapter's serial number.
     */
    public long curChapterId;
    public long curChapterOffset;
    public int curChapterSerial;
    /**
     * Nothing here sets this time automatically; the caller supplies it.
     */
    public long clientUpdateTime;

    /**
     * Leaves every field at its default (id and type null, numbers 0) for code that fills the bean
     * through setters.
     */
    public BookRecordBean() {
    }

    public BookRecordBean(long bookId, String type, long curChapterId, long curChapterOffset,
                          int curChapterSerial, long clientUpdateTime) {
        this.bookId = bookId;
        this.type = type;
        this.curChapterId = curChapterId;
        this.curChapterOffset = curChapterOffset;
        this.curChapterSerial = curChapterSerial;
        this.clientUpdateTime = clientUpdateTime;
    }

    public BookRecordBean(Long id, long bookId, String type, long curChapterId, long curChapterOffset,
                          int curChapterSerial, long clientUpdateTime) {
        // Delegating keeps the field assignments in one place. id is set afterwards because the
        // other constructor does not touch it.
        this(bookId, type, curChapterId, curChapterOffset, curChapterSerial, clientUpdateTime);
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public long getClientUpdateTime() {
        return clientUpdateTime;
    }

    public void setClientUpdateTime(long clientUpdateTime) {
        this.clientUpdateTime = clientUpdateTime;
    }
}
