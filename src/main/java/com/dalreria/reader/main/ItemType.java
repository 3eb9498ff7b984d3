/*
 * Lists the kinds of rows a multi-type list can show; MultiTypeItemModel.setItemType takes one of
 * these values.
 */
package com.dalreria.reader.main;

public enum ItemType {

    /**
     * banner
     */
    BANNER,
    /**
     * icon列表
     */
    ICON_TEXT,
    /**
     * 推荐你看
     */
    RECOMMEND_BOOK,
    SHUANG_WEN,
    HOT_BOOK,
    /**
     * 流式一张图
     */
    ITEM_FLOW_ONE_IMAGE,
    /**
     * 流式三张图
     */
    ITEM_FLOW_THREE_IMAGE,
    /**
     * 标题
     */
    TITLE,
    SHELF_BOOK,
    /**
     * 去书城按钮
     */
    BUTTON_GOTO_BOOK_STORE,
    LATEST_READ_BOOK,
    /**
     * 搜索标签
     */
    SEARCH,

}
