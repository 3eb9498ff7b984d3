/*
 * One selectable feedback category. The name is fixed at construction because it has no setter,
 * and the select flag starts false.
 */
package com.dalreria.reader.ui.my.feedback;

import com.dalreria.android.ui.mvp.BaseModel;

/** A feedback type the user can tick. */
public class FeedbackTypeMode implements BaseModel {
  public static final long serialVersionUID = -2785946000932385741L;

  public String name;
  public boolean select;

  public FeedbackTypeMode(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public boolean isSelect() {
    return select;
  }

  public void setSelect(boolean select) {
    this.select = select;
  }
}
