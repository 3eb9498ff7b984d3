/*
 * Row model for the keyword-wide search entry that SearchResultFragment appends after the hits
 * when isRedirectBaidu is true; it carries only the keyword.
 */
package com.dalreria.reader.ui.bookstore.search.bean;

/** The "search the whole web" row of a search result list. */
public class SearchBdModel implements SearchModel {
  public static final long serialVersionUID = -1841163370254785020L;

  public String keywords;

  public SearchBdModel() {
  }

  public SearchBdModel(String keywords) {
    this.keywords = keywords;
  }

  public String getKeywords() {
    return keywords;
  }

  public void setKeywords(String keywords) {
    this.keywords = keywords;
  }

  @Override
  public int getItemType() {
    // Every instance reports item type 1, whatever its keyword.
    return 1;
  }
}
