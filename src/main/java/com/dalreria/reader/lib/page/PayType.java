/*
 * Lists the three unlock choices a locked chapter can offer.
 */
package com.dalreria.reader.lib.page;

/** How a locked chapter is unlocked (remote config "reader.app.unlock.method"). */
public enum PayType {
    COIN,
    ADVERT,
    MIXTURE
}
