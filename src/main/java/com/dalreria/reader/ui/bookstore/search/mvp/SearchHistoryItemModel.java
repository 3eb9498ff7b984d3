/*
 * Stores one past search word, and equality depends only on that word.
 */
package com.dalreria.reader.ui.bookstore.search.mvp;

import com.dalreria.android.ui.mvp.BaseModel;

/** A past search word; two entries with the same word are equal. */
public class SearchHistoryItemModel implements BaseModel {
  public static final long serialVersionUID = -7393725372436839905L;

  public String name;

  public SearchHistoryItemModel() {
  }

  public SearchHistoryItemModel(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof SearchHistoryItemModel)) {
      return false;
    }
    String other = ((SearchHistoryItemModel) o).name;
    // This is a null-safe comparison: two entries with null names are equal, and an entry named
    // "java" equals any other entry named "java".
    return name == null ? other == null : name.equals(other);
  }

  @Override
  public int hashCode() {
    // This stays consistent with equals: equal names give equal hashes, and a null name hashes to
    // 0.
    return name == null ? 0 : name.hashCode();
  }
}
