/*
 * Holds the store items shown in a banner, together with module and topic ids. The item type is
 * always 0, and setItemType ignores its argument.
 */
package com.dalreria.reader.ui.bookstore.mvp.model;

import com.dalreria.reader.main.ItemType;
import com.dalreria.reader.main.model.StoreItemModel;
import com.dalreria.reader.model.MultiTypeItemModel;

import java.util.ArrayList;
import java.util.List;

/*
 * 类型为0
 * 包含loopbanner模块的列表
 */
public class LoopBannerModel implements MultiTypeItemModel {

  public static final long serialVersionUID = -8742850100676162700L;

  /**
   * Starts as an empty ArrayList, so getItemList is non-null until setItemList stores something
   * else, including null. The setter keeps the caller's list itself rather than copying it.
   */
  public List<StoreItemModel> itemList = new ArrayList<>();

  public long moduleId;

  public long topicId;

  public List<StoreItemModel> getItemList() {
    return this.itemList;
  }

  // ItemType.BANNER
  @Override
  public int getItemType() {
    return 0;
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
    this.itemList = itemList;
  }

  public void setModuleId(long moduleId) {
    this.moduleId = moduleId;
  }

  public void setTopicId(long topicId) {
    this.topicId = topicId;
  }
}
