/*
 * Holds the data for one entry of a multi-type list: a book, a text description and a list of
 * image strings, plus the item type the list uses to choose a layout for it.
 */
package com.dalreria.reader.ui.bookshelf.model;

import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.main.ItemType;
import com.dalreria.reader.model.MultiTypeItemModel;

import java.util.List;

public class BookFlowModel implements MultiTypeItemModel {


    public static final long serialVersionUID = -8512257456032434971L;
    /**
     * Defaults to the one-image flow type; getItemType returns this constant's ordinal, so
     * reordering the ItemType constants changes the number reported.
     */
    public ItemType itemType = ItemType.ITEM_FLOW_ONE_IMAGE;

    public BookBean book;

    public String description;

    public List<String> imageList;

    public BookBean getBook() {
        return book;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImageList() {
        return imageList;
    }

    @Override
    public int getItemType() {
        // The ordinal is the position within ItemType, e.g. the first constant gives 0.
        return itemType.ordinal();
    }

    public void setBook(BookBean book) {
        this.book = book;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    @Override
    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }
}
