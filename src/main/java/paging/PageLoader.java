/*
 * Base for paged data sources. Subclasses supply fetchPage, and load runs it on ThreadPool through
 * a FetchTask. Requests are deduplicated by a key built from the page model and callback, and the
 * key stays pending until FetchTask's cleanup removes it.
 */
package paging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalreria.android.ui.fetcher.ThreadPool;
import com.dalreria.android.ui.fetcher.page.PageModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.dalreria.android.ui.fetcher.page.PageModel.PageMode.CURSOR;

public abstract class PageLoader<T> {


    public interface Callback<T> {
        void onSuccess(PageModel model, List<T> list);

        void onEmpty(PageModel model);
    }

    public final Set<String> pendingKeys = new HashSet<>();
    public final Set<Runnable> runningTasks = new HashSet<>();

    @Nullable
    public abstract List<T> fetchPage(@NonNull PageModel model);

    public synchronized void load(PageModel model, Callback<T> callback) {
        final String key = buildKey(model, callback);
        // A matching request still in flight is dropped silently, and its callback is not called
        // for this duplicate.
        if (pendingKeys.contains(key)) return;
        FetchTask<T> task = new FetchTask<>(this, model, callback, key);
        pendingKeys.add(key);
        runningTasks.add(task);
        ThreadPool.execute(task);
    }

    /**
     * 构建key，用于判断是否是重复的请求
     * @param model currentModel
     * @param obj something ensure unique
     * @return unique identifier
     */
    public static String buildKey(PageModel model, Object obj) {
        StringBuilder sb = new StringBuilder();
        sb.append(model.getPageMode()).append(".");
        // Cursor mode keys on the cursor, page mode on the page number; for example, page mode
        // with page 2 and size 20 joins the mode, 2, 20 and the callback's string with dots.
        sb.append(model.getPageMode() == CURSOR ? model.getCursor() : model.getPage());
        sb.append(".");
        sb.append(model.getPageSize()).append(".");
        sb.append(String.valueOf(obj));
        return sb.toString();
    }

}
