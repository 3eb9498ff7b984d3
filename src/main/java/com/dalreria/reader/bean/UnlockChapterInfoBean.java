/*
 * Holds the price and the balance for unlocking a single chapter, and canUnlock compares them.
 */
package com.dalreria.reader.bean;

/** What unlocking one chapter costs (unlockCredit) against the user's balance (credit). */
public class UnlockChapterInfoBean {

    public long chapterId;
    public int unlockCredit;
    public int credit;

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public int getUnlockCredit() {
        return unlockCredit;
    }

    public void setUnlockCredit(int unlockCredit) {
        this.unlockCredit = unlockCredit;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    /** The balance covers the price of the chapter. */
    public boolean canUnlock() {
        // Equal amounts are enough: credit 5 with unlockCredit 5 gives true, while credit 4 gives
        // false.
        return credit >= unlockCredit;
    }
}
