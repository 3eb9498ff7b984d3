/*
 * Pairs a BookBean with the user's CustomerBookBean for one shelf entry. This is the same pair
 * that CollBookBean.fromBookBean takes elsewhere.
 */
package com.dalreria.reader.ui.bookshelf.model;

import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.bean.CustomerBookBean;

/** One shelf entry from the server: the book and the user's state for it. */
public class ShelfModel {

    public BookBean book;
    public CustomerBookBean customerBook;

    public BookBean getBook() {
        return book;
    }

    public void setBook(BookBean book) {
        this.book = book;
    }

    public CustomerBookBean getCustomerBook() {
        return customerBook;
    }

    public void setCustomerBook(CustomerBookBean customerBook) {
        this.customerBook = customerBook;
    }
}
