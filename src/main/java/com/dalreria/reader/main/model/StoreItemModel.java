/*
 * A data holder implementing BaseModel. Its fields are public and also have getters and setters,
 * so either route reads and writes the same state.
 */
package com.dalreria.reader.main.model;

import com.dalreria.android.ui.mvp.BaseModel;

/** One entry of a book-store module (banner image, icon, hot word). */
public class StoreItemModel implements BaseModel {

    public String name;
    public String description;
    public String imgUrl;
    public String clickUrl;
    /**
     * Id of the store module the entry belongs to; 0 until set.
     */
    public long moduleId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }
}
