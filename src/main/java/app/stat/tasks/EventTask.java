/*
 * Captures one Mobstat event call, with its id, label and context, so it can be handed to an
 * executor and sent later, when run.
 */
package app.stat.tasks;

import android.content.Context;

import com.baidu.mobstat.StatService;

/** Sends one event to Baidu Mobstat: the group is the event id, the event its label. */
public class EventTask implements Runnable {
    public final String group;
    public final String event;
    public final Context context;

    public EventTask(String group, String event, Context context) {
        this.group = group;
        this.event = event;
        this.context = context;
    }

    @Override
    public void run() {
        StatService.onEvent(context, group, event);
    }
}
