/*
 * Pairs a book with the current user's state for it as one response object with plain getters and
 * setters; nothing here fills either field, so either may be null.
 */
package com.dalreria.reader.bean;

/** A book's detail: the book and, for a signed-in user, its per-user state. */
public class BookDetailBean {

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
