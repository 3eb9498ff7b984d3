package com.dalreria.reader.main.model;

import com.dalreria.android.ui.mvp.BaseModel;

/** One entry of a book store module (banner page, icon, card, hot word). */
public class StoreItemModel implements BaseModel {
  public static final long serialVersionUID = 3560219186203372861L;

  public String name;
  public String description;
  public String imgUrl;
  public String clickUrl;
  public long moduleId;

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public String getImgUrl() {
    return imgUrl;
  }

  public String getClickUrl() {
    return clickUrl;
  }

  public long getModuleId() {
    return moduleId;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public void setClickUrl(String clickUrl) {
    this.clickUrl = clickUrl;
  }

  public void setModuleId(long moduleId) {
    this.moduleId = moduleId;
  }
}
