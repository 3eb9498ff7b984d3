/*
 * Groups a topic title with its books for one store block. Both fields are public and nullable,
 * with plain getters and setters, and nothing here checks that bookList is non-empty.
 */
package com.dalreria.reader.ui.bookstore.mvp.model;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.bean.BookBean;

import java.util.List;

/** A named list of books (topic / recommendation block). */
public class BookTopicModel implements BaseModel {

    public String topicName;
    public List<BookBean> bookList;

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public List<BookBean> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookBean> bookList) {
        this.bookList = bookList;
    }
}
