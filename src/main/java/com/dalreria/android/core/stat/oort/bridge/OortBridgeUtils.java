/*
 * Forwards page and custom statistics from the main process to an Oort logger and to local
 * reporting tasks. onPageStart opens a "_PAGE" session keyed by page class, first sending a
 * daily-active event when the last recorded upload falls on an earlier local day. onPageEnd closes
 * that session and passes its params and duration to dispatchEvent. onEvent reports to the remain
 * facade, queues a duration task or a plain event task on the shared StatHelper executor, then
 * also calls dispatchEvent. Every public method returns at once outside the main process.
 */
package com.dalreria.android.core.stat.oort.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalreria.android.core.config.AppConfig;

import app.stat.oort.OortLogger;
import app.stat.oort.OortManager;
import app.lib.core.base.stat.oort.config.OortConfig;
import stats.session.BaiduUploadState;
import stats.session.StatSessionCache;
import stats.remain.RemainEventFacade;
import app.stat.tasks.EventDurationTask;
import app.stat.tasks.EventTask;
import app.stat.tasks.PageEndTask;
import app.stat.tasks.PageStartTask;
import app.stat.tasks.StatHelper;
import util.LogUtils;

import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import util.AppUtils;

/**
 * Static entry points that forward page and event statistics to the Oort logger.
 */
public class OortBridgeUtils {
    public static OortLogger bridge = OortManager.create(new OortConfig() {});
    public static BaiduUploadState pageTracker = new BaiduUploadState();

    /**
     * Always throws, so the class is used only through its static members.
     */
    public OortBridgeUtils() {
        throw new AssertionError("Instantiating utility class.");
    }

    /**
     * Ends the page session that onPageStart opened for the same pageclass, then forwards that
     * session's params and duration under category "_PAGE". It does nothing outside the main
     * process.
     */
    public static void onPageEnd(final Context context, final String pageclass, final Map<String, Object> extensions) {
        if (!OortManager.isMainProcess) {
            return;
        }
        StatHelper.executor.execute(new PageEndTask(context, pageclass));
        // The "_PAGE" key and pageclass must match the startSession call in onPageStart for the
        // session to pair up.
        final StatSessionCache.Session session = StatSessionCache.endSession("_PAGE", pageclass, extensions);
        dispatchEvent("_PAGE", pageclass, session.params, session.duration);
    }

    public static void onPageStart(final Context context, final String pageclass, final Map<String, Object> extensions) {
        if (!OortManager.isMainProcess) {
            return;
        }
        Date now = new Date();
        Date lastUpload = BaiduUploadState.lastUploadDate;
        boolean sameDay = false;
        if (lastUpload != null) {
            // Day numbers are epoch milliseconds shifted by the zone's raw offset, then divided by
            // 86400000; at UTC+8 the offset is 28800000, so a last upload at 23:00 local and a
            // page start at 00:30 local give day numbers one apart and the event fires.
            long offset = TimeZone.getDefault().getRawOffset();
            if ((now.getTime() + offset) / 86400000L == (lastUpload.getTime() + offset) / 86400000L) {
                sameDay = true;
            }
        }
        // daily active event, sent at most once per local day
        if (!sameDay && OortManager.isMainProcess) {
            onEvent("core", "日活跃启动", null, -1L);
            // Kept in memory for later calls in this process and saved to the core prefs as epoch
            // milliseconds.
            BaiduUploadState.lastUploadDate = new Date();
            long time = BaiduUploadState.lastUploadDate.getTime();
            SharedPreferences.Editor editor = AppUtils.getCorePrefs().edit();
            editor.putLong("baidu_last_upload", time);
            editor.apply();
        }
        StatHelper.executor.execute(new PageStartTask(context, pageclass));
        // Must come before onPageEnd with the same pageclass, which ends this session to get its
        // params and duration.
        StatSessionCache.startSession("_PAGE", pageclass, extensions);
    }

    public static void onEvent(final String category, final String event, final Map<String, Object> params, long seconds) {
        if (!OortManager.isMainProcess) {
            return;
        }
        final String tag = "Oort";
        // A null or empty event name is logged and dropped before any reporting.
        if (TextUtils.isEmpty(event)) {
            LogUtils.warn(tag, "event 为空，直接忽略。");
            return;
        }
        RemainEventFacade.report(AppConfig.getContext(), category, event);
        // A positive value selects the duration task; zero or negative, such as the -1 used for
        // the daily-active event, selects the plain event task.
        if (seconds > 0) {
            StatHelper.executor.execute(new EventDurationTask(category, event, AppConfig.getContext(), seconds));
        } else {
            EventTask task = new EventTask(category, event, AppConfig.getContext());
            StatHelper.executor.execute(task);
        }
        // seconds goes through unchanged, so the Oort logger gets the same value on both branches.
        dispatchEvent(category, event, params, seconds);
    }

    public static void dispatchEvent(final String category, final String event, final Map<String, Object> params, final long seconds) {
        if (!OortManager.isMainProcess) {
            return;
        }
        // The logger is fetched again when the static field is null, and logging is skipped if
        // none is available.
        if (bridge == null) {
            bridge = OortManager.getInstance();
            if (bridge == null) {
                return;
            }
        }
        bridge.log(category, event, params, seconds);
    }

}
