/*
 * Holds one bookstore section as parsed data, with getters and setters for each field. The fields
 * are a title, module and topic ids, a style string, and lists of items and books. The nested Type
 * enum pairs each section style with a count.
 */
package com.dalreria.reader.main.model;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.bean.BookBean;

import java.util.List;

public class StoreModel implements BaseModel {
  public static final long serialVersionUID = -286260186900054285L;

  public String title;
  public List<StoreItemModel> itemList;
  public List<BookBean> bookList;
  public long moduleId;
  public long topicId;
  /**
   * 栏目样式
   */
  public String type;

  public List<BookBean> getBookList() {
    return bookList;
  }

  public List<StoreItemModel> getItemList() {
    return itemList;
  }

  public long getModuleId() {
    return moduleId;
  }

  public String getTitle() {
    return title;
  }

  public long getTopicId() {
    return topicId;
  }

  public String getType() {
    return type;
  }

  public void setBookList(List<BookBean> bookList) {
    this.bookList = bookList;
  }

  public void setItemList(List<StoreItemModel> itemList) {
    this.itemList = itemList;
  }

  public void setModuleId(long moduleId) {
    this.moduleId = moduleId;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTopicId(long topicId) {
    this.topicId = topicId;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Each constant gets a fixed count at construction: BANNER -1, SEARCH 0, and the others 1 to 8.
   * Nothing in this class links the String type field to these constants.
   */
  public enum Type {

    /**
     * BANNER
     */
    BANNER(-1),
    /**
     * 四个icon
     */
    FOUR_ICON(4),
    TIN_WORD_FORMAT(4),
    TOPIC_ONE_FOUR(5),
    TOPIC_EIGHT_BOOK(8),
    LATEST_READ_BOOK(1),
    /**
     * 搜索
     */
    SEARCH(0);

    /**
     * The field is public and not final. Assigning it changes the count for every user of that
     * constant, because enum constants are single shared instances.
     */
    public int count;

    Type(int count) {
      this.count = count;
    }

    public int getCount() {
      return count;
    }
  }
}
