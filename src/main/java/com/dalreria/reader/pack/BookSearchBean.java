/*
 * Wraps one search result that holds a BookBean and a CustomerBookBean. Either stays null until
 * its setter is called.
 */
package com.dalreria.reader.pack;

import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.bean.CustomerBookBean;
import com.dalreria.reader.ui.bookstore.search.bean.SearchModel;

public class BookSearchBean implements SearchModel {
  public static final long serialVersionUID = -6575198858410457973L;

  public BookBean book;
  public CustomerBookBean customerBook;

  public BookBean getBook() {
    return book;
  }

  public CustomerBookBean getCustomerBook() {
    return customerBook;
  }

  public void setBook(BookBean book) {
    this.book = book;
  }

  public void setCustomerBook(CustomerBookBean customerBook) {
    this.customerBook = customerBook;
  }

  /**
   * Always returns 0, so every search result reports the same item type to a multi-type list.
   */
  @Override
  public int getItemType() {
    return 0;
  }
}
