/*
 * Drives the stats pipeline from app start under Robolectric and reads results back from the
 * logger's table, the ReaderServer lists and tracking.db. Each test records lastId() first and
 * reads only rows above it. rows() waits on the logger's executor so earlier writes land before
 * querying. startApp goes from the splash screen to the main screen as a launch does, and received
 * copies the server's lists under its lock.
 */
package com.dalreria.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.config.RemoteConfig;
import com.dalreria.android.core.stat.oort.bridge.OortBridgeUtils;
import com.dalreria.android.core.stat.oort.model.OortLogEntity;
import com.dalreria.noval.R;
import com.dalreria.reader.main.MainActivity;
import com.dalreria.reader.router.SchemeFilterActivity;
import com.dalreria.reader.ui.bookdetail.BookDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.cache.TrackerEngine;
import app.stat.oort.store.OortDatabase;
import db.SqlQuery;
import server.ReaderServer;
import stats.remain.RemainEventFacade;
import stats.remain.RemainEventReporter;

/**
 * The stats pipeline from the app's start: events and page times in t_oort_log, their upload, remain
 * events, and the tracker's packs. The app keeps its stats singletons across the tests of this class,
 * so each test reads only what it caused and leaves no activity started. The server runs only where
 * a test says so: while it is down, stored logs stay.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    /**
     * Null while no server runs; stopServer stops whatever a test left running.
     */
    private ReaderServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void screensAndTapsStoreEventsAndPageTimesTrimmedAtCap() throws Exception {
        long before = lastId();
        ActivityController<MainActivity> main = startApp();
        // The tab bar is the viewPager's sibling at index 1; its children 3 and 0 are the tabs
        // tapped below.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.viewPager).getParent()).getChildAt(1);
        tabs.getChildAt(3).performClick();  // tracked: "导航-点击我的"
        tabs.getChildAt(0).performClick();  // its event name is blank: dropped
        // Sleeping 100 ms gives the main screen's page time and the use time at least the 100 ms
        // asserted below.
        Thread.sleep(100);
        main.pause().stop();  // the main screen's page time; the app leaves: its use time

        List<OortLogEntity> logs = rows("_id>?", before);
        OortLogEntity tap = find(logs, "reader", "导航-点击我的");
        assertEquals(0, tap.getLogDuration());
        assertTrue(find(logs, "_PAGE", "启屏页").getLogDuration() >= 0);
        // The main screen's page time is logged in _PAGE under an empty event name; only blank
        // reader events are dropped.
        assertTrue("main screen's page time (ms)", find(logs, "_PAGE", "").getLogDuration() >= 100);
        JSONObject use = JSON.parseObject(find(logs, "reader", "启动-单次使用时长").getLogProperties());
        assertEquals("首页面", use.getString("pageName"));
        assertTrue(use.getLongValue("duration") >= 100);
        for (OortLogEntity log : logs) {
            assertFalse("blank event dropped", "reader".equals(log.getLogGroup()) && log.getLogEvent().isEmpty());
        }

        // A recursive CTE inserts 100000 filler rows, so the table is over its cap before the next
        // page time is written.
        OortDatabase.Holder.instance.getWritableDatabase().execSQL("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL "
                + "SELECT i + 1 FROM n WHERE i < 100000) INSERT INTO t_oort_log (log_group, log_event, "
                + "log_time_stamp, log_duration) SELECT 'filler', 'filler', i, 0 FROM n");
        main.restart().resume().pause().stop().destroy();  // one more page time: the table is at its cap
        // After the trim, fewer than 10 rows of any kind remain, filler included.
        assertTrue(rows("1").size() < 10);
    }

    @Test
    public void linkOpenedFirstAfterInstallSendsNoBackgroundTime() throws Exception {
        host.Routing.onThisApp();
        long before = lastId();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dalreria://noval/book/detail?bookID=1004"));
        Robolectric.buildActivity(SchemeFilterActivity.class, link).create().destroy();  // routes on, finishes in onCreate
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The detail screen goes through its whole life, and none of the rows it caused may be a
        // background-time event.
        Robolectric.buildActivity(BookDetailActivity.class, next).setup().pause().stop().destroy();
        List<OortLogEntity> logs = rows("_id>?", before);
        for (OortLogEntity log : logs) {
            assertFalse("no background time before any pause", "后台运行时间".equals(log.getLogEvent()));
        }
    }

    @Test
    public void storedLogsGoGzippedToServerDeletedWhenSentKeptWhenItFails() throws Exception {
        ActivityController<MainActivity> main = startApp();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.viewPager).getParent()).getChildAt(1);
        tabs.getChildAt(3).performClick();
        // find throws if the tap row is gone, so passing shows the failed upload kept it.
        find(rows("1"), "reader", "导航-点击我的");  // the server is down: the logger's upload failed, the row stays

        // The filler times run 999 down to 850, one per insert, so a row sent twice would show as
        // a duplicate in the HashSet check below.
        server = ReaderServer.start(ReaderServer.DEFAULT_PORT);
        // 150 more stored, their times running backwards against the order they were stored in
        OortDatabase.Holder.instance.getWritableDatabase().execSQL("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL "
                + "SELECT i + 1 FROM n WHERE i < 150) INSERT INTO t_oort_log (log_group, log_event, "
                + "log_time_stamp, log_duration) SELECT 'stored', 'stored', 1000 - i, 0 FROM n");
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(3).performClick();  // the next log ships what is stored, up to 100 a log
        // About 150 stored rows at up to 100 per log need at least two sends, so taps repeat every
        // 50 ms, up to 100 times, until the table is empty.
        for (int i = 0; i < 100 && !rows("1").isEmpty(); i++) {
            tabs.getChildAt(3).performClick();
            Thread.sleep(50);
        }
        assertTrue("sent rows deleted", rows("1").isEmpty());
        int taps = 0;
        List<Long> stored = new java.util.ArrayList<>();
        // taps counts every tap event the server got, including the one stored while the server
        // was down.
        for (JSONObject sent : received(server.logs)) {
            if ("stored".equals(sent.getString("group"))) {
                stored.add(sent.getLong("timestamp"));
            }
            if ("reader".equals(sent.getString("group")) && "导航-点击我的".equals(sent.getString("event"))) {
                assertTrue(sent.getLongValue("timestamp") > 0);
                taps++;
            }
        }
        assertTrue("both taps reached the server (gzip body read)", taps >= 2);
        assertEquals("each stored log sent once", 150, stored.size());
        assertEquals(150, new java.util.HashSet<>(stored).size());
        main.pause().stop().destroy();
    }

    @Test
    public void dayChangeReportsRemainEventOfTheKeysTheServerConfigures() throws Exception {
        server = ReaderServer.start(ReaderServer.DEFAULT_PORT);
        RemainEventFacade.reporter = null;  // made afresh, as in a new process (the app's statics outlive a test here)
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();  // fetches the remote config
        ReaderTest.waitFor("remote config", () -> !RemoteConfig.getInstance().getString("reader.app.remain.events").isEmpty());
        server.stop();  // stored logs stay to be read
        server = null;
        SharedPreferences remain = AppConfig.getContext().getSharedPreferences("remain_data.db", Context.MODE_PRIVATE);
        // Today in the reporter's own date format; the stored day below is one day (86400000 ms)
        // earlier, in the same format.
        String today = RemainEventReporter.dateFormat.format(new Date());
        // last active yesterday, under the key the reporter keeps its day
        remain.edit().putString(null, RemainEventReporter.dateFormat.format(new Date(System.currentTimeMillis() - 86400000L))).commit();
        long before = lastId();

        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class).setup();  // reports "启动"
        List<OortLogEntity> reported = rows("_id>? and log_group='remain'", before);
        assertTrue("one day later", reported.stream().anyMatch(l -> l.getLogEvent().equals("reader_启动_6_1")));
        // The reporter moves its stored day to today, which is why a third start on the same day
        // must add no remain rows.
        assertEquals(today, remain.getString(null, null));
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("nothing more the same day", reported.size(), rows("_id>? and log_group='remain'", before).size());
        // All three splash screens are taken down so no activity stays started for the next test.
        first.pause().stop().destroy();
        second.pause().stop().destroy();
        again.pause().stop().destroy();
    }

    @Test
    public void packerSendsSessionsAndEventsInPacksAndKeepsFailedOnesUpToLimit() throws Exception {
        server = ReaderServer.start(ReaderServer.DEFAULT_PORT);
        ActivityController<MainActivity> main = startApp();
        // Each pack's header aid must equal the package name.
        String aid = RuntimeEnvironment.getApplication().getPackageName();
        // Opens the tracker's database directly to seed launches and events and to count packs.
        SQLiteDatabase db = AppConfig.getContext().openOrCreateDatabase("tracking.db", Context.MODE_PRIVATE, null);
        long t = System.currentTimeMillis();
        // what an earlier run of the app left: its session's launch and events
        db.execSQL("INSERT INTO launch (local_time_ms, session_id, _data) VALUES (?, 'earlier-run', ?)",
                new Object[]{t, "{\"app_version\":\"0.9\",\"version_code\":1}"});
        db.execSQL("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 450) INSERT INTO eventv3 "
                + "(local_time_ms, session_id, _data) SELECT ?, 'earlier-run', ? FROM n",
                new Object[]{t, "{\"event\":\"read_book\",\"is_bav\":0,\"params\":\"{}\"}"});  // 3 packs of one time
        // and a run of this version before it
        db.execSQL("INSERT INTO launch (local_time_ms, session_id, _data) VALUES (?, 'earlier-run-2', ?)",
                new Object[]{t - 1, "{\"app_version\":\"1.0\",\"version_code\":1}"});
        JSONObject sent = null;
        JSONObject later = null;
        // Flushes until both sessions' packs have arrived and no pack mentioning either session
        // remains, up to 200 rounds of 50 ms.
        for (int i = 0; i < 200 && (sent == null || later == null || count(db, "_data LIKE '%earlier-run%'") > 0); i++) {
            TrackerEngine.flush();  // a send takes two packs at most
            Thread.sleep(50);
            for (JSONObject pack : received(server.packs)) {
                if (pack.containsKey("launch") && "earlier-run".equals(pack.getJSONArray("launch").getJSONObject(0).getString("session_id"))) {
                    sent = pack;
                }
                if (pack.containsKey("launch") && "earlier-run-2".equals(pack.getJSONArray("launch").getJSONObject(0).getString("session_id"))) {
                    later = pack;
                }
            }
        }
        assertNotNull("the earlier session reached the server", sent);
        // The header takes 0.9 from the session's own launch row, not the running app's version.
        assertEquals(aid, sent.getJSONObject("header").getString("aid"));
        assertEquals("0.9", sent.getJSONObject("header").getString("app_version"));
        assertEquals("read_book", sent.getJSONArray("event_v3").getJSONObject(0).getString("event"));
        // Counts earlier-run events across every pack, since the 450 events are split over
        // several.
        int events = 0;
        for (JSONObject pack : received(server.packs)) {
            for (int j = 0; pack.containsKey("event_v3") && j < pack.getJSONArray("event_v3").size(); j++) {
                events += "earlier-run".equals(pack.getJSONArray("event_v3").getJSONObject(j).getString("session_id")) ? 1 : 0;
            }
        }
        assertEquals("every event of the earlier session sent", 450, events);
        assertNotNull(later);
        assertEquals("its own version", "1.0", later.getJSONObject("header").getString("app_version"));
        assertEquals("sent pack deleted", 0, count(db, "_data LIKE '%earlier-run%'"));

        server.stop();
        server = null;
        String data = "{\"header\":{\"aid\":\"" + aid + "\"},\"local_time\":1}";
        // Two packs that will fail against the stopped server: one with _fail 5 at t + 120000 and
        // one with _fail 0 at t + 60000.
        db.execSQL("INSERT INTO pack (local_time_ms, app_id, _data, _fail, _full) VALUES (?, ?, ?, 5, 0)", new Object[]{t + 120000, aid, data});
        db.execSQL("INSERT INTO pack (local_time_ms, app_id, _data, _fail, _full) VALUES (?, ?, ?, 0, 0)", new Object[]{t + 60000, aid, data});
        TrackerEngine.flush();
        // Polls up to 100 times of 50 ms until the pack with five failures is gone.
        for (int i = 0; i < 100 && count(db, "local_time_ms=" + (t + 120000)) > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals("failed a 6th time: dropped", 0, count(db, "local_time_ms=" + (t + 120000)));
        assertEquals("failed once: kept for a retry", 1, count(db, "local_time_ms=" + (t + 60000) + " AND _fail>=1"));
        db.close();
        main.pause().stop().destroy();
    }

    /** The launcher, which (no ad) opens the main screen after 3 s. */
    private static ActivityController<MainActivity> startApp() {
        // Idling 3100 ms passes the splash's 3 s wait with a 100 ms margin, after which the main
        // screen's intent is queued.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        splash.pause();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        splash.stop().destroy();
        return main;
    }

    /** What the server got so far (its handler adds under the server's lock). */
    private List<JSONObject> received(List<JSONObject> list) {
        // The lock is the server object, so no entry is added while the copy is made.
        synchronized (server) {
            return new java.util.ArrayList<>(list);
        }
    }

    private static long count(SQLiteDatabase db, String where) {
        // Counts rows of the tracker's pack table only.
        return DatabaseUtils.queryNumEntries(db, "pack", where);
    }

    /** The rows of t_oort_log that match, once the logger's worker ran what was queued before. */
    private static List<OortLogEntity> rows(String where, Object... args) throws Exception {
        // Waiting for an empty task queued behind earlier writes on the logger's executor, up to
        // 20 s, lets those writes land before the query.
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        OortBridgeUtils.bridge.cleaner.executor.execute(queued);
        queued.get(20, TimeUnit.SECONDS);
        // Arguments bind as strings to the ? placeholders in where.
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        return OortDatabase.Holder.instance.dao.query(OortLogEntity.class,
                new SqlQuery("select * from t_oort_log where " + where + " order by _id", values));
    }

    private static long lastId() throws Exception {
        List<OortLogEntity> all = rows("1");
        // Returns 0 for an empty table, so every later row counts as this test's.
        return all.isEmpty() ? 0 : all.get(all.size() - 1).getId();
    }

    private static OortLogEntity find(List<OortLogEntity> logs, String group, String event) {
        for (OortLogEntity log : logs) {
            if (group.equals(log.getLogGroup()) && event.equals(log.getLogEvent())) {
                return log;
            }
        }
        // The failure message lists every log as JSON, showing what was there instead.
        throw new AssertionError("no " + group + "/" + event + " in " + JSON.toJSONString(logs));
    }
}
