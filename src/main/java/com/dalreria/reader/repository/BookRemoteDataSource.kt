/*
 * Fetches a book's chapter list from the remote API through a lazily created BookApi. API, HTTP
 * and internal failures are printed and turned into a null result.
 */
package com.dalreria.reader.repository

import android.net.Uri
import com.dalreria.android.core.api.exception.ApiException
import com.dalreria.android.core.api.exception.HttpException
import com.dalreria.android.core.api.exception.InternalException
import com.dalreria.reader.bean.BookChapterBean
import util.AppUtils
import com.dalreria.reader.http.api.BookApi

class BookRemoteDataSource {

    val api: BookApi by lazy { BookApi() }

    fun fetchChapterList(bookId: Long): List<BookChapterBean>? {
        // 构建参数
        val routeString: String = "/api/open/chapter/list"
        // For bookId 42, this adds bookId=42 as a query parameter to the route.
        val builder: Uri.Builder = AppUtils.parseUriBuilder(routeString).apply {
            appendQueryParameter("bookId", bookId.toString())
        }
        try {
            val response = api.httpGet(builder.toString())
            // Reads the array at the path data.itemList and maps each item to a BookChapterBean.
            return response.getDataArray("data.itemList", BookChapterBean::class.java)
        } catch (e: ApiException) {
            e.printStackTrace()
        } catch (e: HttpException) {
            e.printStackTrace()
        } catch (e: InternalException) {
            e.printStackTrace()
        }
        // This is reached only after one of the three caught exceptions, so null means the request
        // failed rather than that the list was empty.
        return null
    }

}
