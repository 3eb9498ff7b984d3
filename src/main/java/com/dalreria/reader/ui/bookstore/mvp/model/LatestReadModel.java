/*
 * Describes a latest-read entry: a CollBookBean, a title, a chapter name and a flag read by
 * isBrowser and written by setBrowser. The item type is fixed at 10, and setItemType does nothing.
 */
package com.dalreria.reader.ui.bookstore.mvp.model;

import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.main.ItemType;
import com.dalreria.reader.model.MultiTypeItemModel;

public class LatestReadModel implements MultiTypeItemModel {

  public static final long serialVersionUID = -8119409114443478659L;

  /**
   * Plain boolean that defaults to false. Its accessors are named isBrowser and setBrowser.
   */
  public boolean isBrowser;
  public CollBookBean mCollBookBean;
  public String title;
  public String chapterName;

  public String getChapterName() {
    return chapterName;
  }

  public CollBookBean getCollBookBean() {
    return mCollBookBean;
  }

  // ItemType.LATEST_READ_BOOK
  @Override
  public int getItemType() {
    return 10;
  }

  @Override
  public void setItemType(ItemType itemType) {

  }

  public String getTitle() {
    return title;
  }

  public boolean isBrowser() {
    return this.isBrowser;
  }

  public void setBrowser(boolean browser) {
    this.isBrowser = browser;
  }

  public void setChapterName(String chapterName) {
    this.chapterName = chapterName;
  }

  public void setCollBookBean(CollBookBean collBookBean) {
    mCollBookBean = collBookBean;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
