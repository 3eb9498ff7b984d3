/*
 * Immutable serializable holder for four strings (key, title, app id, slot id), set once in the
 * constructor and read through public final fields or matching getters.
 */
package com.dalreria.android.advert.bean;

import java.io.Serializable;

public final class Content implements Serializable {
    public final String key;
    public final String title;
    public final String appId;
    public final String slotId;

    /**
     * Arguments are stored as given, with no null or empty checks.
     */
    public Content(String key, String title, String appId, String slotId) {
        this.key = key;
        this.title = title;
        this.appId = appId;
        this.slotId = slotId;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getKey() {
        return key;
    }

    public final String getSlotId() {
        return slotId;
    }

    public final String getTitle() {
        return title;
    }
}
