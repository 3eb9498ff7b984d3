/*
 * Serializable holder for the search screen's pre-search content: the list of HotSearchItemModel
 * entries and one RecommendBookModel. Both fields are public and nullable and have plain
 * accessors. The fixed serialVersionUID keeps serialized copies readable while the class shape
 * stays compatible.
 */
package com.dalreria.reader.ui.bookstore.search.bean;

import com.dalreria.reader.ui.bookstore.mvp.model.RecommendBookModel;
import com.dalreria.reader.ui.bookstore.search.mvp.HotSearchItemModel;

import java.io.Serializable;
import java.util.List;

/** What the search screen shows before a search: hot words and popular books. */
public class RecommendSearchBean implements Serializable {
  public static final long serialVersionUID = 6262431658097795023L;

  public List<HotSearchItemModel> itemList;
  public RecommendBookModel recommendBookModel;

  public List<HotSearchItemModel> getItemList() {
    return itemList;
  }

  public RecommendBookModel getRecommendBookModel() {
    return recommendBookModel;
  }

  public void setItemList(List<HotSearchItemModel> itemList) {
    this.itemList = itemList;
  }

  public void setRecommendBookModel(RecommendBookModel recommendBookModel) {
    this.recommendBookModel = recommendBookModel;
  }
}
