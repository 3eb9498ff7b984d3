/*
 * Describes a section heading cell: main text, an optional subtitle, a click url, a
 * ClickEventInfo, and left, right and top margins. The constructors take different subsets of
 * text, subtitle, url and top margin, and any field they leave out stays null or 0. The item type
 * is always 7, and setItemType ignores its argument. HotBookModel and RecommendBookModel create an
 * empty one on demand as their title.
 */
package com.dalreria.reader.ui.bookstore.mvp.model;

import com.dalreria.reader.main.ItemType;
import com.dalreria.reader.model.MultiTypeItemModel;

import app.book.event.ClickEventInfo;

public class TitleModel implements MultiTypeItemModel {

  public static final long serialVersionUID = 2967025779271777790L;

  public TitleModel(String titleText) {
    this.titleText = titleText;
  }

  /**
   * Leaves subTitle null. This differs from the three-String constructor below only in the type of
   * its last argument. For example, new TitleModel("Hot", "more", 12) sets clickUrl to "more" and
   * topMargin to 12, not subTitle.
   */
  public TitleModel(String titleText, String clickUrl, int topMargin) {
    this.titleText = titleText;
    this.clickUrl = clickUrl;
    this.topMargin = topMargin;
  }

  public TitleModel(String titleText, String subTitle, String clickUrl) {
    this.titleText = titleText;
    this.subTitle = subTitle;
    this.clickUrl = clickUrl;
  }

  public TitleModel(String titleText, String subTitle, String clickUrl, int topMargin) {
    this.titleText = titleText;
    this.subTitle = subTitle;
    this.clickUrl = clickUrl;
    this.topMargin = topMargin;
  }

  public TitleModel() {
  }

  public String clickUrl;
  public String subTitle;
  public String titleText;
  /**
   * No constructor fills this, so it is null until setLogModel is called.
   */
  public ClickEventInfo logModel;
  /**
   * Margins default to 0. Only topMargin can be set by a constructor; leftMargin and rightMargin
   * are set only through their setters.
   */
  public int leftMargin;
  public int rightMargin;
  public int topMargin;

  public String getClickUrl() {
    return clickUrl;
  }

  // ItemType.TITLE
  @Override
  public int getItemType() {
    return 7;
  }

  @Override
  public void setItemType(ItemType itemType) {

  }

  public int getLeftMargin() {
    return this.leftMargin;
  }

  public ClickEventInfo getLogModel() {
    return logModel;
  }

  public int getRightMargin() {
    return this.rightMargin;
  }

  public String getSubTitle() {
    return this.subTitle;
  }

  public String getTitleText() {
    return this.titleText;
  }

  public int getTopMargin() {
    return this.topMargin;
  }

  /**
   * Sets only the text and top margin. For example, new TitleModel("Hot", 12) leaves subTitle and
   * clickUrl null.
   */
  public TitleModel(String titleText, int topMargin) {
    this.titleText = titleText;
    this.topMargin = topMargin;
  }

  public void setClickUrl(String clickUrl) {
    this.clickUrl = clickUrl;
  }

  public void setLeftMargin(int leftMargin) {
    this.leftMargin = leftMargin;
  }

  public void setLogModel(ClickEventInfo clickEventInfo) {
    this.logModel = clickEventInfo;
  }

  public void setRightMargin(int rightMargin) {
    this.rightMargin = rightMargin;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  public void setTitleText(String titleText) {
    this.titleText = titleText;
  }

  public void setTopMargin(int topMargin) {
    this.topMargin = topMargin;
  }
}
