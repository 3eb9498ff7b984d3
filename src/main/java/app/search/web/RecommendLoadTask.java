/*
 * Builds the search screen's recommendation data: it takes the hot-search items held by the view
 * model, requests up to eight hot books, and posts both together as one RecommendSearchBean to
 * recommendResult. A failed book request still posts the hot items, only without a book section.
 * Running as a Runnable, it relies on postValue, which may be called from any thread.
 */
package app.search.web;

import androidx.lifecycle.MutableLiveData;

import com.dalreria.android.core.api.ApiClient;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.reader.ui.bookstore.mvp.model.BookTopicModel;
import com.dalreria.reader.ui.bookstore.mvp.model.RecommendBookModel;
import com.dalreria.reader.ui.bookstore.mvp.model.TitleModel;
import com.dalreria.reader.ui.bookstore.search.SearchViewModel;
import com.dalreria.reader.ui.bookstore.search.bean.RecommendSearchBean;
import com.dalreria.reader.ui.bookstore.search.mvp.HotSearchItemModel;

import java.util.List;

public final class RecommendLoadTask implements Runnable {

    public final SearchViewModel viewModel;

    public RecommendLoadTask(final SearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        // The same hotSearchApi value supplies the hot items and serves as the HTTP client for the
        // book request.
        List<HotSearchItemModel> hotItems = viewModel.hotSearchApi.getValue().getHotItems();
        ApiClient client = viewModel.hotSearchApi.getValue();
        BookTopicModel topicModel;
        try {
            // size=8 asks for eight hot books.
            topicModel = client.httpGet("/api/open/recommend/hot-book?size=8").getData(BookTopicModel.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
            topicModel = null;
        }
        MutableLiveData<RecommendSearchBean> result = viewModel.recommendResult;
        RecommendSearchBean searchBean = new RecommendSearchBean();
        searchBean.setItemList(hotItems);
        if (topicModel != null) {
            searchBean.setRecommendBookModel(new RecommendBookModel(new TitleModel(topicModel.getTopicName()), topicModel.getBookList(), null));
        }

        // postValue delivers to observers on the main thread; if several posts land before
        // delivery, observers see only the last.
        result.postValue(searchBean);
    }
}
