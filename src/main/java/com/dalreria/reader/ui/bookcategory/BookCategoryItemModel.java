/*
 * Holds one category read from the server: id, name, parent id, picture link, book count and
 * nested children. Every field is public and also has a getter and setter; BaseModel is the only
 * contract it implements.
 */
package com.dalreria.reader.ui.bookcategory;

import com.dalreria.android.ui.mvp.BaseModel;

import java.util.List;

/** A node of the category tree. */
public class BookCategoryItemModel implements BaseModel {

    public long id;
    public String name;
    public long parentId;
    public String imgUrl;
    public int bookCount;
    /**
     * Children are nodes of this same type, so the tree nests to any depth; nothing here keeps
     * parentId and childList consistent.
     */
    public List<BookCategoryItemModel> childList;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getBookCount() {
        return bookCount;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public List<BookCategoryItemModel> getChildList() {
        return childList;
    }

    public void setChildList(List<BookCategoryItemModel> childList) {
        this.childList = childList;
    }
}
