/*
 * Takes the first book the repository returns and routes to the reader with its id as bookID; a
 * null or empty list does nothing.
 */
package com.dalreria.reader.main

import com.alibaba.android.arouter.launcher.ARouter
import com.dalreria.reader.repository.BookRepository

/**
 * The app was left while the reader was open: opens the most recently read book again.
 */
object ExitFromReaderTask : Runnable {

    override fun run() {
        val book = BookRepository.loadLocalCollBooks()?.firstOrNull() ?: return
        ARouter.getInstance().build("/book/reader").withLong("bookID", book.id).navigation()
    }
}
