/*
 * Holds a title string and a list of store items with module and topic ids. Its item type is
 * always 3, and setItemType ignores its argument.
 */
package com.dalreria.reader.ui.bookstore.mvp.model;

import com.dalreria.reader.main.ItemType;
import com.dalreria.reader.main.model.StoreItemModel;
import com.dalreria.reader.model.MultiTypeItemModel;

import java.util.List;

/*
 * 类型为3
 * 包含shuang_wen模块的列表
 */
public class ShuangwenModel implements MultiTypeItemModel {

  public static final long serialVersionUID = -831444198342314086L;

  public String title;
  /**
   * Null until setStoreItemModelList runs. Unlike the book models in this package, the heading
   * here is a plain String rather than a TitleModel, so no default is created.
   */
  public List<StoreItemModel> mStoreItemModelList;
  public long moduleId;
  public long topicId;

  // ItemType.SHUANG_WEN
  @Override
  public int getItemType() {
    return 3;
  }

  @Override
  public void setItemType(ItemType itemType) {

  }

  public long getModuleId() {
    return this.moduleId;
  }

  public List<StoreItemModel> getStoreItemModelList() {
    return mStoreItemModelList;
  }

  public String getTitle() {
    return this.title;
  }

  public long getTopicId() {
    return this.topicId;
  }

  public void setModuleId(long moduleId) {
    this.moduleId = moduleId;
  }

  public void setStoreItemModelList(List<StoreItemModel> storeItemModelList) {
    mStoreItemModelList = storeItemModelList;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTopicId(long topicId) {
    this.topicId = topicId;
  }
}
