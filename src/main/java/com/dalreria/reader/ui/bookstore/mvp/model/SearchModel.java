/*
 * Carries the hot words list for a search cell whose item type is always 11; setItemType has no
 * effect.
 */
package com.dalreria.reader.ui.bookstore.mvp.model;

import com.dalreria.reader.main.ItemType;
import com.dalreria.reader.main.model.StoreItemModel;
import com.dalreria.reader.model.MultiTypeItemModel;

import java.util.List;

public class SearchModel implements MultiTypeItemModel {

  public static final long serialVersionUID = 8694679043410064700L;

  /**
   * Null until setHotWords is called.
   */
  public List<StoreItemModel> hotWords;

  public List<StoreItemModel> getHotWords() {
    return hotWords;
  }

  // ItemType.SEARCH
  @Override
  public int getItemType() {
    return 11;
  }

  @Override
  public void setItemType(ItemType itemType) {

  }

  public void setHotWords(List<StoreItemModel> hotWords) {
    this.hotWords = hotWords;
  }
}
