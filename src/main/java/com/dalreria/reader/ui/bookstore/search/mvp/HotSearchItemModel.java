/*
 * Bean for one hot search word, with its order number, display text and click link as public
 * fields with getters and setters; it implements BaseModel and does no validation.
 */
package com.dalreria.reader.ui.bookstore.search.mvp;

import com.dalreria.android.ui.mvp.BaseModel;

/** A hot search word: its rank, text and the link it opens. */
public class HotSearchItemModel implements BaseModel {

    public int order;
    public String name;
    public String clickUrl;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
