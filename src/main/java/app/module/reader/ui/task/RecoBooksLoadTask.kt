/*
 * Runs a blocking getBooksByCategory call with arguments 0 and 9 and posts the result to the view
 * model's books LiveData. A failure is printed and posts null, so observers get a value either
 * way.
 */
package app.module.reader.ui.task

import com.dalreria.reader.http.api.BookApi
import com.dalreria.reader.ui.recommendbook.RecoBooksViewModel

/** Loads books of the finished book's category (one more than the end-of-book page shows). */
class RecoBooksLoadTask(private val viewModel: RecoBooksViewModel, private val categoryId: Long) : Runnable {
    override fun run() {
        val books = try {
            BookApi().getBooksByCategory(categoryId, 0, 9)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        viewModel.books.postValue(books)
    }
}
