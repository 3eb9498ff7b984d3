/*
 * Wraps the user's coin balance as a single int.
 */
package com.dalreria.reader.ui.my.recharge.bean;

/** The user's coin balance. */
public class UserBookCoinBean {

    public int credit;

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }
}
