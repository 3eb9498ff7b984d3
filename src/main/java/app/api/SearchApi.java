/*
 * Requests the hot search words with a GET and reads the response's data array as
 * HotSearchItemModel objects.
 */
package app.api;

import com.dalreria.android.core.api.ApiClient;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.reader.ui.bookstore.search.mvp.HotSearchItemModel;

import java.util.List;

/** Search API. */
public class SearchApi extends ApiClient {

    /** The hot search words in rank order; null on failure. */
    public List<HotSearchItemModel> getHotItems() {
        try {
            return httpGet("/api/open/search/hot-word").getDataArray("data", HotSearchItemModel.class);
        } catch (ApiException | HttpException | InternalException e) {
            // API, HTTP and internal errors all become null, so callers can tell a failed request
            // from an empty list.
            e.printStackTrace();
            return null;
        }
    }
}
