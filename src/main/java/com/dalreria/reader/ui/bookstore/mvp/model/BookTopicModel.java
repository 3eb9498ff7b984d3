package com.dalreria.reader.ui.bookstore.mvp.model;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.bean.BookBean;

import java.util.List;

/** A topic: its name and one page of its books. */
public class BookTopicModel implements BaseModel {
  public static final long serialVersionUID = -4907312836611392447L;

  public String topicName;
  public List<BookBean> bookList;

  public String getTopicName() {
    return topicName;
  }

  public List<BookBean> getBookList() {
    return bookList;
  }

  public void setTopicName(String topicName) {
    this.topicName = topicName;
  }

  public void setBookList(List<BookBean> bookList) {
    this.bookList = bookList;
  }
}
