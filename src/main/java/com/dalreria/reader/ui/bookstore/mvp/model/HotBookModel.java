/*
 * List item model for a titled block of books, carrying a book list plus moduleId and topicId. Its
 * item type is fixed at 4, and setItemType ignores its argument.
 */
package com.dalreria.reader.ui.bookstore.mvp.model;

import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.main.ItemType;
import com.dalreria.reader.model.MultiTypeItemModel;

import java.util.List;

public class HotBookModel implements MultiTypeItemModel {

  public static final long serialVersionUID = 4031131607829340475L;

  public TitleModel titleModel;
  public List<BookBean> mBookBeanList;

  public long moduleId;

  public long topicId;

  public HotBookModel() {
  }

  public List<BookBean> getBookBeanList() {
    return mBookBeanList;
  }

  // ItemType.HOT_BOOK
  @Override
  public int getItemType() {
    return 4;
  }

  @Override
  public void setItemType(ItemType itemType) {

  }

  public long getModuleId() {
    return this.moduleId;
  }

  /**
   * Creates an empty TitleModel on first access, so this never returns null. Later calls return
   * the same instance until setTitleModel replaces it. After setTitleModel(null), the next call
   * creates a fresh one.
   */
  public TitleModel getTitleModel() {
    if (titleModel == null) {
      titleModel = new TitleModel();
    }
    return titleModel;
  }

  public long getTopicId() {
    return this.topicId;
  }

  public void setBookBeanList(List<BookBean> bookBeanList) {
    mBookBeanList = bookBeanList;
  }

  public void setModuleId(long moduleId) {
    this.moduleId = moduleId;
  }

  public void setTitleModel(TitleModel titleModel) {
    this.titleModel = titleModel;
  }

  public void setTopicId(long topicId) {
    this.topicId = topicId;
  }
}
