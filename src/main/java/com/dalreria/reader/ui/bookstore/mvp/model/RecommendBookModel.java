/*
 * Groups a recommended book list with an optional TitleModel and a ClickEventInfo. The three
 * constructors fill none of these, only the list, or all three. The item type is fixed at 2.
 */
package com.dalreria.reader.ui.bookstore.mvp.model;

import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.main.ItemType;
import com.dalreria.reader.model.MultiTypeItemModel;

import java.util.List;

import app.book.event.ClickEventInfo;

public class RecommendBookModel implements MultiTypeItemModel {

  public static final long serialVersionUID = 4443067274376435688L;

  public TitleModel titleModel;
  public List<BookBean> mBookList;
  /**
   * Stays null when one of the first two constructors is used and setLogModel is never called.
   */
  public ClickEventInfo mLogModel;

  public RecommendBookModel() {
  }

  public RecommendBookModel(List<BookBean> bookList) {
    mBookList = bookList;
  }

  public RecommendBookModel(TitleModel titleModel, List<BookBean> bookList, ClickEventInfo logModel) {
    this.titleModel = titleModel;
    mBookList = bookList;
    mLogModel = logModel;
  }

  public List<BookBean> getBookList() {
    return this.mBookList;
  }

  // ItemType.RECOMMEND_BOOK
  @Override
  public int getItemType() {
    return 2;
  }

  @Override
  public void setItemType(ItemType itemType) {

  }

  public ClickEventInfo getLogModel() {
    return this.mLogModel;
  }

  /**
   * Creates an empty TitleModel on demand. Even the constructor paths that pass no title, or pass
   * null, therefore yield a non-null title here.
   */
  public TitleModel getTitleModel() {
    if (titleModel == null) {
      titleModel = new TitleModel();
    }
    return titleModel;
  }

  public void setBookList(List<BookBean> bookList) {
    mBookList = bookList;
  }

  public void setLogModel(ClickEventInfo logModel) {
    mLogModel = logModel;
  }

  public void setTitleModel(TitleModel titleModel) {
    this.titleModel = titleModel;
  }
}
