package com.dalreria.reader.ui.bookstore.search.mvp;

import com.dalreria.android.ui.mvp.BaseModel;

/** A hot search word: its rank, text and where a tap leads. */
public class HotSearchItemModel implements BaseModel {
  public static final long serialVersionUID = 2093395040519867470L;

  public int order;
  public String name;
  public String clickUrl;

  public int getOrder() {
    return order;
  }

  public String getName() {
    return name;
  }

  public String getClickUrl() {
    return clickUrl;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setClickUrl(String clickUrl) {
    this.clickUrl = clickUrl;
  }
}
