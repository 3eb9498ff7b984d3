/*
 * Main-thread runnable that carries a fetched list back to the originating FetchTask's callback,
 * together with the page model it was requested with.
 */
package paging;

import java.util.List;

/**
 * success handler
 */
public class SuccessDelivery <T>implements Runnable{
    public final FetchTask<T> fetchTask;
    public final List<T> list;

    public SuccessDelivery(FetchTask<T> fetchTask, List<T> list) {
        this.fetchTask = fetchTask;
        this.list = list;
    }

    @Override
    public void run() {
        fetchTask.callback.onSuccess(fetchTask.model, list);
    }
}
