/*
 * Carries a book's unlock data as received; the bit set of unlocked chapters stays in its encoded
 * string form until it is decoded elsewhere.
 */
package com.dalreria.reader.bean;

/** A book's unlock state: unlock = bit set of unlocked chapters (ReaderUtils.decodeBitSet), unlockSize = free chapters. */
public class GoodBean {

    public String unlock;
    public int unlockSize;

    public String getUnlock() {
        return unlock;
    }

    public void setUnlock(String unlock) {
        this.unlock = unlock;
    }

    public int getUnlockSize() {
        return unlockSize;
    }

    public void setUnlockSize(int unlockSize) {
        this.unlockSize = unlockSize;
    }
}
