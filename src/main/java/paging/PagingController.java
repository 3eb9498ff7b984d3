/*
 * Tracks the current page model for one list and drives a PageLoader. Refresh reloads the current
 * model, and loadNextPage loads a copy advanced by one page or to the next cursor. Results come
 * back through ControllerCallback, which records hasMore, adopts the successful model as pageModel
 * and forwards it to the caller's callback. Empty results are only forwarded.
 */
package paging;

import com.alibaba.fastjson.JSON;
import com.dalreria.android.ui.fetcher.page.PageModel;

import java.util.List;

import static com.dalreria.android.ui.fetcher.page.PageModel.PageMode.CURSOR;
import static com.dalreria.android.ui.fetcher.page.PageModel.PageMode.PAGE;

public class PagingController<T> {

    public final PageLoader<T> loader;
    public PageModel pageModel;
    public final PageLoader.Callback<T> callback;
    public final PageLoader.Callback<T> internalCallback;

    public boolean hasMore;

    public PagingController(PageModel model, PageLoader<T> loader, PageLoader.Callback<T> callback) {
        this.loader = loader;
        this.callback = callback;
        this.pageModel = model;
        internalCallback = new ControllerCallback();
    }

    public void refresh() {
        loader.load(pageModel, internalCallback);
    }

    public void loadNextPage() {
        // The fastjson round trip deep-copies the model, so advancing it leaves pageModel
        // untouched until a success replaces it.
        PageModel newModel = pageModel == null ? null : JSON.parseObject(JSON.toJSONString(pageModel), PageModel.class);
        if (newModel.getPageMode() == CURSOR) {
            newModel.setCursor(newModel.getNextPageCursor());
        } else {
            // Page mode example: page 3 becomes page 4 in the copy.
            newModel.setPage(newModel.getPage() + 1);
        }
        loader.load(newModel, internalCallback);
    }

    /**
     * only for page mode
     * @param page page no.
     */
    public void setPage(int page) {
        if (pageModel.getPageMode() == PAGE) {
            pageModel.setPage(page);
        }
    }

    /**
     * only for cursor mode
     * @param cursor current cursor
     */
    public void setCursor(String cursor) {
        if (pageModel.getPageMode() == CURSOR) {
            pageModel.setCursor(cursor);
            // The new cursor replaces the old one, and the old next cursor is cleared along with
            // it.
            pageModel.setNextPageCursor(null);
        }
    }

    /**
     *
     * @param mode page mode
     * @param pageSize page size
     * @return a avaliable PageModel
     */
    public static PageModel createModel(PageModel.PageMode mode, int pageSize) {
        PageModel newModel;
        if (mode == CURSOR) {
            // Cursor mode starts with a null cursor; page mode starts at page 0.
            newModel = new PageModel(null, pageSize, CURSOR);
        } else {
            //set startIndex 0
            newModel = new PageModel(0, pageSize, PAGE);
        }
        return newModel;
    }

    /**
     * default page size
     * @param mode page mode
     * @return a usable PageModel
     */
    public static PageModel createInitialModel(PageModel.PageMode mode) {
        PageModel model;
        if (mode == CURSOR) {
            // Same starting points as createModel, with a fixed page size of 20.
            model = new PageModel(null, 20, CURSOR);
        } else {
            model = new PageModel(0, 20, PAGE);
        }
        return model;
    }


    public class ControllerCallback implements PageLoader.Callback<T> {
        @Override
        public void onSuccess(PageModel model, List<T> list) {
            // An empty list means no more pages: a size of 0 gives false, and a size of 5 gives
            // true.
            hasMore = (list == null || !list.isEmpty());
            // A hasMore value already on the model wins; the list-based value fills it only when
            // unset.
            if (model.hasMore() == null) model.setHasMore(hasMore);
            pageModel = model;
            callback.onSuccess(model, list);
        }

        @Override
        public void onEmpty(PageModel model) {
            callback.onEmpty(model);
        }
    }

}
