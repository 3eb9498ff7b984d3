package com.dalreria.reader.ui.bookcategory;

import com.dalreria.android.ui.mvp.BaseModel;

import java.util.List;

/** A node of the category tree: root, channel or category. */
public class BookCategoryItemModel implements BaseModel {
  public static final long serialVersionUID = 5263802714405906342L;

  public long id;
  public long parentId;
  public String name;
  public String imgUrl;
  public int bookCount;
  public List<BookCategoryItemModel> childList;

  public long getId() {
    return id;
  }

  public long getParentId() {
    return parentId;
  }

  public String getName() {
    return name;
  }

  public String getImgUrl() {
    return imgUrl;
  }

  public int getBookCount() {
    return bookCount;
  }

  public List<BookCategoryItemModel> getChildList() {
    return childList;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setParentId(long parentId) {
    this.parentId = parentId;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public void setBookCount(int bookCount) {
    this.bookCount = bookCount;
  }

  public void setChildList(List<BookCategoryItemModel> childList) {
    this.childList = childList;
  }
}
