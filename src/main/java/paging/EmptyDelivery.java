/*
 * Main-thread runnable that reports a fetch task's null result to the task's callback as empty.
 */
package paging;

public class EmptyDelivery <T> implements Runnable{

    public final FetchTask<T> fetchTask;
    public EmptyDelivery(FetchTask<T> fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void run() {
        fetchTask.callback.onEmpty(fetchTask.model);
    }
}
