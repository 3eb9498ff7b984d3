/*
 * Turns matching log events into retention reports. onEvent finds the first key set that contains
 * the event's key, compares today's date with the date saved in SharedPreferences, and reports the
 * gap in days. A first sighting, or any day change, reports a 0 label and saves today's date; a
 * forward day change also reports the positive day count. Reports go to StatService and, when one
 * is available, to the oort logger.
 */
package stats.remain;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mobstat.StatService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import util.AppUtils;

import app.stat.oort.OortLogger;
import app.stat.oort.OortManager;
import app.stat.tasks.StatHelper;
import util.LogUtils;

/**
 * 留存事件上报
 */
public class RemainEventReporter {

    public final StatHelper.ContextHolder statContext;
    public final SharedPreferences prefs;
    public final RemainStore data;
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);


    public RemainEventReporter(RemainStore data, SharedPreferences prefs, StatHelper.ContextHolder context) {
        this.data = data;
        this.prefs = prefs;
        this.statContext = context;
    }

    public static RemainEventReporter create(Context context, RemainStore data) {
        SharedPreferences prefs = context.getSharedPreferences("remain_data.db", Context.MODE_PRIVATE);
        StatHelper.ContextHolder holder = new StatHelper.ContextHolder(context.getApplicationContext());
        return new RemainEventReporter(data, prefs, holder);
    }

    /**
     * 监听 log event, 筛选出自己关注的日志事件
     */
    public void onEvent(String logGroup, String logEvent) {
        long timeMillis = System.currentTimeMillis();

        EventKeySet triggerEvent = null;
        for (EventKeySet entry : data.entries) {
            boolean matched = false;
            if (!AppUtils.isEmpty(entry.keys)) {
                // The key joins group, event and the group's length with underscores; group "read"
                // and event "open" give "read_open_4".
                String key = String.format("%s_%s_%s", logGroup, logEvent, logGroup.length());
                matched = entry.keys.contains(key);
            }
            if (matched) {
                // Only the first matching set is used; later sets that also contain the key are
                // ignored.
                triggerEvent = entry;
                break;
            }
        }

        if (triggerEvent == null) {
            return;
        }

        String savedDate = prefs.getString(null, null);

        Date currentDate = new Date(timeMillis);
        String currentDateStr = dateFormat.format(currentDate);

        if (savedDate == null) {
            saveDate(triggerEvent, currentDateStr);
            return;
        } else {

            Date saveDate;
            try {
                saveDate = dateFormat.parse(savedDate);
            } catch (ParseException e) {
                LogUtils.info("RemainEvent", "之前保存的日期格式错误：" + savedDate);
                return;
            }

            long offset = TimeZone.getDefault().getRawOffset();
            // Both times are shifted by the zone's raw offset and divided by the milliseconds in a
            // day to get local day numbers. A saved date of yesterday against any time today gives
            // diff 1.
            long sinceEpoch1 = (saveDate.getTime() + offset) / (24 * 3600 * 1000);
            long sinceEpoch2 = (currentDate.getTime() + offset) / (24 * 3600 * 1000);
            int diff = (int) (sinceEpoch2 - sinceEpoch1);

            // A negative diff, as after the clock moves back, still saves today's date, but
            // reportCount drops it and only the 0 label is sent.
            if (diff != 0) {
                saveDate(triggerEvent, currentDateStr);

                reportCount(triggerEvent, diff);
            }
        }
    }

    public void saveDate(EventKeySet entry, String date) {
        reportCount(entry, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(null, date);
        editor.apply();
    }

    public void reportCount(EventKeySet entry, int diff) {
        if (diff < 0) {
            return;
        }

        if (diff >= 0) {
            // The label is the comma-joined keys followed by the day gap: keys {a} with diff 3
            // give "a_3". The join order follows HashSet iteration.
            String remainEventLabel = String.format("%s_%s", String.join(",", entry.keys), diff);
            LogUtils.verbose(StatHelper.getTag(), String.format("来自wrapper的统计：%s, %s", "remain", remainEventLabel));
            StatService.onEvent(statContext.context, "remain", remainEventLabel);
            OortLogger logger = OortManager.getInstance();
            if (logger != null) {
                logger.log("remain", remainEventLabel, null, 0L);
            }
        }
    }
}
