/*
 * Holds the arguments of one timed Mobstat event so the call can run later as a Runnable; the
 * duration is kept in seconds and converted only when run.
 */
package app.stat.tasks;

import android.content.Context;

import com.baidu.mobstat.StatService;

/** Sends one event with its duration (given in seconds) to Baidu Mobstat. */
public class EventDurationTask implements Runnable {
    public final String group;
    public final String event;
    public final Context context;
    public final long seconds;

    public EventDurationTask(String group, String event, Context context, long seconds) {
        this.group = group;
        this.event = event;
        this.context = context;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        // Mobstat is given milliseconds here, so 5 seconds is sent as 5000.
        StatService.onEventDuration(context, group, event, seconds * 1000L);
    }
}
