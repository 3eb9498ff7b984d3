/*
 * Adapts one LiveData observer class to two ReaderActivity reactions chosen by index: 0 reloads a
 * page that is still loading, and 1 runs the load-timeout handling.
 */
package com.dalreria.reader.ui.reader

import androidx.lifecycle.Observer
import com.dalreria.reader.lib.page.PageStatus

class ReaderObserver<T>(private val index: Int,
                        private val activity: Any) : Observer<Any> {

    override fun onChanged(it: Any?) {
        when (index) {
            0 -> {
                // activity is cast on every change, so passing any other type throws.
                if ((activity as ReaderActivity).pageLoader.status == PageStatus.STATUS_LOADING) {
                    activity.pageLoader.reload()
                }
            }
            1 -> (activity as ReaderActivity).onLoadTimeout()
            else -> throw NullPointerException()
        }
    }

}
