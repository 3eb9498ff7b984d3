/*
 * Opens the shelf management screen. It takes the book list passed under "ex|shelf_list" in the
 * starting intent and shows a ShelfManagerFragment built from it. The extra must be present,
 * because a null fails the non-null cast.
 */
package com.dalreria.reader.ui.bookshelf

import android.os.Bundle

import com.dalreria.android.ui.activity.BaseTitleActivity
import com.dalreria.reader.bean.CollBookBean

class ShelfManagerActivity : BaseTitleActivity() {
    override fun getTitleText(): String = "管理书架"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val shelfManagerFragment =
            ShelfManagerFragment.getInstanceOf(intent.getSerializableExtra(
                "ex|shelf_list") as ArrayList<CollBookBean>)
        replaceFragment(shelfManagerFragment)
    }
}
