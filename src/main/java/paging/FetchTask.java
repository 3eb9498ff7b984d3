/*
 * Background job that fetches one page through its PageLoader and posts the outcome to
 * ToastUtils.mainHandler: a SuccessDelivery for a non-null list, an EmptyDelivery for null, and
 * nothing when the callback is null. Whichever path runs, including when fetchPage throws, a final
 * posted runnable removes the task's key and the task itself from the loader's pendingKeys and
 * runningTasks.
 */
package paging;

import com.dalreria.android.ui.fetcher.page.PageModel;

import java.util.List;

import util.ToastUtils;

public class FetchTask <T>implements Runnable {

    public final PageLoader<T> pageLoader;
    public final PageModel model;
    public final PageLoader.Callback<T> callback;
    public final String key;

    public FetchTask(PageLoader<T> pageLoader, PageModel model, PageLoader.Callback<T> callback, String key) {
        this.pageLoader = pageLoader;
        this.model = model;
        this.callback = callback;
        this.key = key;
    }


    @Override
    public void run() {
        try {
            List<T> list = pageLoader.fetchPage(model);
            // An empty but non-null list still counts as success; only null is reported as empty.
            if (list != null) {
                if (callback != null) {
                    SuccessDelivery<T> delivery = new SuccessDelivery<>(this, list);
                    ToastUtils.mainHandler.post(delivery);
                }
            } else {
                if (callback != null) {
                    EmptyDelivery<T> delivery = new EmptyDelivery<>(this);
                    ToastUtils.mainHandler.post(delivery);
                }
            }
        } finally {
            // The key is freed on the main thread after the posted delivery has run, so the same
            // request cannot start again before its callback fires.
            ToastUtils.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Locks the loader, matching the lock that load holds while it fills these
                    // same two sets.
                    synchronized (pageLoader) {
                        pageLoader.pendingKeys.remove(key);
                        pageLoader.runningTasks.remove(FetchTask.this);
                    }
                }
            });
        }
    }
}
