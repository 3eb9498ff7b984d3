/*
 * A search-list model that adds an integer item type to BaseModel.
 */
package com.dalreria.reader.ui.bookstore.search.bean;

import com.dalreria.android.ui.mvp.BaseModel;

public interface SearchModel extends BaseModel {
  int getItemType();
}
