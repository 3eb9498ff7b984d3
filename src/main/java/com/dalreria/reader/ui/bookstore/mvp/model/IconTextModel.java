/*
 * Holds a list of store items with module and topic ids for a list cell whose type is always 1.
 * setItemType has no effect.
 */
package com.dalreria.reader.ui.bookstore.mvp.model;

import com.dalreria.reader.main.ItemType;
import com.dalreria.reader.main.model.StoreItemModel;
import com.dalreria.reader.model.MultiTypeItemModel;

import java.util.List;

/*
 * 类型为1
 */
public class IconTextModel implements MultiTypeItemModel {

  public static final long serialVersionUID = -8503240585066216295L;
  /**
   * Not initialised, so getItemList returns null until setItemList is called.
   */
  public List<StoreItemModel> mItemList;
  public long moduleId;
  public long topicId;

  public List<StoreItemModel> getItemList() {
    return mItemList;
  }

  // ItemType.ICON_TEXT
  @Override
  public int getItemType() {
    return 1;
  }

  @Override
  public void setItemType(ItemType itemType) {
  }

  public long getModuleId() {
    return this.moduleId;
  }

  public long getTopicId() {
    return this.topicId;
  }

  public void setItemList(List<StoreItemModel> itemList) {
    mItemList = itemList;
  }

  public void setModuleId(long moduleId) {
    this.moduleId = moduleId;
  }

  public void setTopicId(long topicId) {
    this.topicId = topicId;
  }
}
