/*
 * Captures the context and page name of one page-enter report so the Mobstat call can run later,
 * on whichever thread runs the task.
 */
package app.stat.tasks;

import android.content.Context;

import com.baidu.mobstat.StatService;

/** Tells Baidu Mobstat a page was entered. */
public class PageStartTask implements Runnable {
    public final Context context;
    public final String page;

    public PageStartTask(Context context, String page) {
        this.context = context;
        this.page = page;
    }

    @Override
    public void run() {
        StatService.onPageStart(context, page);
    }
}
