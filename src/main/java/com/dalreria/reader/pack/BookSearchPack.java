/*
 * Carries one search response: a list of BookSearchBean results and a boolean redirect flag, with
 * plain getters and setters. The list is null until it is set.
 */
package com.dalreria.reader.pack;

import com.dalreria.android.ui.mvp.BaseModel;

import java.util.List;

public class BookSearchPack implements BaseModel {

  public List<BookSearchBean> itemList;
  public boolean redirectBaidu;

  public List<BookSearchBean> getItemList() {
    return itemList;
  }

  public boolean isRedirectBaidu() {
    return redirectBaidu;
  }

  public void setItemList(List<BookSearchBean> itemList) {
    this.itemList = itemList;
  }

  public void setRedirectBaidu(boolean redirectBaidu) {
    this.redirectBaidu = redirectBaidu;
  }
}
